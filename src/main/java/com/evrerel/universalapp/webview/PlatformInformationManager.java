/*
 * Starts platform-information lookups and post-processes their result events. init stores one
 * shared instance. startUp registers it on the EventBus so onEvent gets WebViewGetInformation
 * events, and shutDown unregisters it. getInformation tags each request with the caller's uuid and
 * the user's passId before handing it to the data source.
 */
package com.evrerel.universalapp.webview;

import com.evrerel.universalapp.base.http2extension.BaseRequestTag;
import com.evrerel.universalapp.base.http2extension.ErrorMap;
import com.evrerel.universalapp.base.http2extension.Result;
import com.evrerel.universalapp.base.http2extension.Status;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.util.MyLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlatformInformationManager implements IPlatformInformationUseCase{

    private static MyLogger LOGGER = MyLogger.getLogger(PlatformInformationManager.class.getSimpleName());

    private static IPlatformInformationUseCase instance;

    public static IPlatformInformationUseCase getInstance() {
        return instance;
    }

    /**
     * Not synchronized; the first call wins, later arguments are ignored, and getInstance returns
     * null until then.
     */
    public static void init(PersonalInfo personalInfo, IPlatformInformationDataSource dataSource, EventBus bus) {
        if(instance == null) {
            instance = new PlatformInformationManager(personalInfo, dataSource, bus);
        }
    }

    private PlatformInformationManager(PersonalInfo perData, IPlatformInformationDataSource dataSource,
                                       EventBus _bus) {
        this.dataSource = dataSource;
        this.personalInfo = perData;
        bus = _bus;
    }

    private IPlatformInformationDataSource dataSource;
    private boolean isStartUP;
    private PersonalInfo personalInfo;
    private EventBus bus;

    @Override
    public void startUp() {
        // EventBus throws when the same subscriber registers twice, so this check lets startUp be
        // called repeatedly.
        if(false == bus.isRegistered(this))
            bus.register(this);
        this.isStartUP = true;
    }

    @Override
    public void shutDown() {
        if(bus.isRegistered(this))
            bus.unregister(this);
        this.isStartUP = false;
    }

    @Override
    public void getInformation(String uuid, String key) {
        // Only logs when startUp has not run. The request is still sent, but without bus
        // registration this manager's onEvent does not see the reply.
        checkStartUpState();
        String passId = personalInfo.getPassId();
        BaseRequestTag baseRequestTag = new BaseRequestTag();
        // The listener reads this tag back from the request, so the uuid returns with the result
        // event.
        baseRequestTag.setSeqId(uuid);
        baseRequestTag.setData(passId);
        dataSource.getInformation(baseRequestTag, passId, key);
    }

    /**
     * Priority 2 is above EventBus's default of 0. So on the main thread this runs before
     * default-priority subscribers, and they see a non-null status.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(PlatformInformationEventRepertory.WebViewGetInformation event) {
        checkEvent(event);
    }

    /**
     * Replaces a null status with an "error" status whose message comes from ErrorMap. onEvent
     * ignores the returned tag.
     */
    protected BaseRequestTag checkEvent(Result event) {
        BaseRequestTag tag = event.getTag();
        if(event.getStatus() == null) {
            Status status = new Status("error", ErrorMap.getInstance().getMessage("error", ""));
            event.setStatus(status);
        }
        return tag;
    }

    private boolean checkStartUpState() {
        if (isStartUP == false) {
            LOGGER.e("checkStartUpState -> the manager is not start up");
        }
        return isStartUP;
    }

}
