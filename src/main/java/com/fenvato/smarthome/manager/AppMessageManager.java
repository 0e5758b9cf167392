/*
 * Keeps a per-user greenDAO message table and syncs it with the server. synRemoteMessages fetches
 * remote records once per login (isSynchronized, cleared by logout) and stores them through addAll
 * on a worker thread. It then posts a refresh event and answers with the unread list; repeat
 * calls, failures and null responses answer from the local table instead. The query methods share
 * getMessageCategory, which limits rows to the current family or to rows with no family, and each
 * adds the current user id and its own read or time conditions, newest eventTime first.
 */
package com.fenvato.smarthome.manager;

import com.fenvato.common.base.BaseApplication;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.ThreadUtils;
import com.fenvato.common.utils.UIUtils;
import com.fenvato.smarthome.entity.DataPageResult;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.db.DBMessage;
import com.fenvato.smarthome.entity.db.DBMessageDao;
import com.fenvato.smarthome.event.MessageEvent;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.CommenService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class AppMessageManager {
    private static final String TAG = AppMessageManager.class.getSimpleName();

    /**
     * Set once a remote fetch has been stored; while true, synRemoteMessages answers only from the
     * local table until logout clears it.
     */
    public boolean isSynchronized = false;
    /**
     * Guards against overlapping remote syncs; set on entry to synRemoteMessages and cleared on
     * every exit path, including inside the worker task after rows are stored.
     */
    public boolean isSynchronizedNow = false;
    private DBMessageDao messageDao;

    private AppMessageManager() {
        // The DAO comes from the application's DaoSession, so the first getInstance call needs
        // BaseApplication to be initialised.
        messageDao = BaseApplication.getInstance().getDaoSession().getDBMessageDao();
    }


    public void logout() {
        isSynchronized = false;
    }

    public static AppMessageManager getInstance() {
        return AppMessageManager.Inner.instance;
    }

    /**
     * Inserts only messages whose id is not yet stored, so rows already present keep their local
     * fields such as read. Each message is stamped with the current user's id first, which is what
     * the user filters in the queries match on.
     */
    public void addAll(List<DBMessage> messageList) {
        for (DBMessage message : messageList) {
            // a fresh builder per message, since where() accumulates conditions
            QueryBuilder<DBMessage> messageBuilder = messageDao.queryBuilder();
            message.userId = AppDataManager.getUser().id;
            DBMessage exit = messageBuilder.where(DBMessageDao.Properties.Id.eq(message.getId())).unique();
            if (exit != null) {
                continue;
            }
            messageDao.insertOrReplace(message);
        }
    }

    public void insertOrUpdate(DBMessage message){
        messageDao.insertOrReplace(message);
    }
    public void deleteMessage(List<DBMessage> deleteMsg) {
        messageDao.deleteInTx(deleteMsg);
    }

    /**
     * Returns unread messages of the current user and family, newest first, or an empty list with
     * no user. With a message, only rows strictly newer than its eventTime are kept; a message at
     * eventTime 1000 yields unread rows from 1001 up.
     */
    public List<DBMessage> queryNotRedDate(DBMessage message) {
        if (AppDataManager.getUser() == null) {
            return new ArrayList<>();
        }
        QueryBuilder<DBMessage> queryBuilder = messageDao.queryBuilder();
        List<WhereCondition> externalParamList = getMessageCategory(message, queryBuilder);

        externalParamList.add(DBMessageDao.Properties.Read.eq(false));
        // greenDAO's where takes one condition plus varargs, so the list becomes an array passed
        // after the user condition.
        WhereCondition[] whereArray = new WhereCondition[externalParamList.size()];
        whereArray = externalParamList.toArray(whereArray);

        long userid = AppDataManager.getUser().id;
        List<DBMessage> list = queryBuilder.where(DBMessageDao.Properties.UserId.eq(userid),
                whereArray)
                .orderDesc(DBMessageDao.Properties.EventTime)
                .list();

        return list;
    }

    /**
     * Builds the shared family filter: FamilyId equal to the current family's id or null, so rows
     * without a family show in every family. With no current family the id used is -1. A non-null
     * message adds an eventTime-greater-than condition, and callers append to the returned list.
     */
    private List<WhereCondition> getMessageCategory(DBMessage message, QueryBuilder<DBMessage> queryBuilder) {

        long currientFaimlyId = -1;
        if (AppDataManager.currientFaimly != null) {
            currientFaimlyId = AppDataManager.currientFaimly.id;
        }

        List<WhereCondition> externalParamList = new ArrayList<>();

        externalParamList.add(queryBuilder.or(DBMessageDao.Properties.FamilyId.eq(currientFaimlyId),
                DBMessageDao.Properties.FamilyId.isNull()));

        if (message != null) {
            externalParamList.add(DBMessageDao.Properties.EventTime.gt(message.eventTime));
        }
        return externalParamList;
    }

    /**
     * The page after message: read and unread messages of the current user and family strictly
     * older than its eventTime. Returns at most limit rows, newest first.
     */
    public List<DBMessage> queryLoadMoreData(DBMessage message, int limit) {

        if (AppDataManager.getUser() == null) {
            return new ArrayList<>();
        }

        QueryBuilder<DBMessage> queryBuilder = messageDao.queryBuilder();

        // Passing null leaves out the newer-than condition so the older-than one below can be
        // added instead.
        List<WhereCondition> externalParamList = getMessageCategory(null, queryBuilder);
        if (message != null) {
            externalParamList.add(DBMessageDao.Properties.EventTime.lt(message.eventTime));
        }

        WhereCondition[] whereArray = new WhereCondition[externalParamList.size()];
        whereArray = externalParamList.toArray(whereArray);

        long userid = AppDataManager.getUser().id;
        List<DBMessage> list = queryBuilder.where(DBMessageDao.Properties.UserId.eq(userid),
                whereArray)
                .orderDesc(DBMessageDao.Properties.EventTime)
                .limit(limit)
                .list();

        return list;
    }

    /**
     * Marks every unread message of the current user and family as read, one update per row
     * through updateSeeStatus.
     */
    public void updateReadStatusByUserAndFamily() {
        if (AppDataManager.getUser() == null) {
            return;
        }
        QueryBuilder<DBMessage> queryBuilder = messageDao.queryBuilder();
        List<WhereCondition> externalParamList = getMessageCategory(null, queryBuilder);

        externalParamList.add(DBMessageDao.Properties.Read.eq(false));

        WhereCondition[] whereArray = new WhereCondition[externalParamList.size()];
        whereArray = externalParamList.toArray(whereArray);

        long userid = AppDataManager.getUser().id;
        List<DBMessage> list = queryBuilder.where(DBMessageDao.Properties.UserId.eq(userid),
                whereArray)
                .list();

        Logger.debug("lazh", "updateReadStatusByUserAndFamily :" + list.size());
        for (DBMessage dbMessage : list) {
            dbMessage.read = true;
            AppMessageManager.getInstance().updateSeeStatus(dbMessage);
        }
    }

    /**
     * update needs a primary key; messages without an id were never stored and are skipped.
     */
    public void updateSeeStatus(DBMessage message) {
        if (message.id != null) {
            messageDao.update(message);
        }
    }

    /**
     * Counts the same rows queryNotRedDate(null) returns, using a count query instead of loading
     * them; the long result is cast to int.
     */
    public int queryNotReadCount() {

        if (AppDataManager.getUser() == null) {
            return 0;
        }

        QueryBuilder<DBMessage> queryBuilder = messageDao.queryBuilder();

        long userid = AppDataManager.getUser().id;
        long currientFaimlyId = -1;
        if (AppDataManager.currientFaimly != null) {
            currientFaimlyId = AppDataManager.currientFaimly.id;
        }

        long countResult = queryBuilder.where(DBMessageDao.Properties.UserId.eq(userid),
                queryBuilder.or(DBMessageDao.Properties.FamilyId.eq(currientFaimlyId),
                        DBMessageDao.Properties.FamilyId.isNull()),
                DBMessageDao.Properties.Read.eq(false))
                .count();
        return (int) countResult;
    }

    /**
     * Deletes every stored message of that family for all users, since no user condition is
     * applied.
     */
    public void deleteCurrFamilyMessage(long familyId) {
        QueryBuilder<DBMessage> messageBuilder = messageDao.queryBuilder();
        List<DBMessage> messages = messageBuilder.where(DBMessageDao.Properties.FamilyId.eq(familyId)).list();
        messageDao.deleteInTx(messages);
    }


    /**
     * Answers the callback once per call: an AppException at once if a sync is running, the local
     * unread list if a sync already stored its rows, otherwise the result of a remote fetch.
     * synchronized covers only this entry check; the HTTP callbacks run later outside the lock.
     */
    public synchronized void synRemoteMessages(HttpCallback<DataResult<List<DBMessage>>> callback) {
        if (isSynchronizedNow) {
            if (callback != null) {
                callback.onError(new AppException("5000000"));
            }
            return;
        }

        // Set before the isSynchronized check so callers waiting on the lock see a sync in
        // progress.
        isSynchronizedNow = true;

        if (isSynchronized) {
            isSynchronizedNow = false;
            answerFromLocalTable(callback);
            return;
        }

        // The flag is cleared once fetched rows are stored, or at once when there is nothing to store.
        CommenService.queryMsgRecord(AppDataManager.getFamilyCode()
                , new HttpCallback<DataPageResult<DBMessage>>() {
                    @Override
                    public void onResponse(DataPageResult<DBMessage> response) {
                        if (response.rows != null) {
                            ThreadUtils.execute(() -> {

                                // isSynchronizedNow stays true until addAll finishes, so
                                // concurrent callers get the in-progress error rather than reading
                                // a table still being filled.
                                isSynchronized = true;
                                addAll(response.rows);
                                isSynchronizedNow = false;

                                // Posts MessageEvent Message_Refresh after the rows are stored, so listeners
                                // that re-query see them.
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.Message_Refresh));

                                DataResult<List<DBMessage>> dataResult = new DataResult<>();
                                dataResult.success = true;
                                // The answer is the unread list read back from the table after the
                                // merge, not the raw server rows.
                                dataResult.data = queryNotRedDate(null);

                                if (callback != null) {
                                    UIUtils.post(() -> callback.onResponse(dataResult));
                                }
                            });
                        } else {
                            isSynchronizedNow = false;
                            answerFromLocalTable(callback);
                        }
                    }

                    @Override
                    public void onError(AppException exception) {
                        isSynchronizedNow = false;
                        Logger.error(TAG, exception.getMessage());

                        answerFromLocalTable(callback);
                    }
                });
    }

    /** Answers with success and the unread messages stored locally. */
    private void answerFromLocalTable(HttpCallback<DataResult<List<DBMessage>>> callback) {
        DataResult<List<DBMessage>> dataResult = new DataResult<>();
        dataResult.success = true;
        dataResult.data = queryNotRedDate(null);
        if (callback != null) {
            callback.onResponse(dataResult);
        }
    }

    public void delteAllMsg() {
    }


    /**
     * Sends each message's id as a string. The local rows are deleted on a worker thread without
     * waiting for the server, and the server's result or error goes straight to callback.
     */
    public void delteRemoteMsg(List<DBMessage> dbMessages, HttpCallback<DataResult<Void>> callback) {
        List<String> ids = new ArrayList<>();
        for (DBMessage db : dbMessages) {
            ids.add("" + db.id);
        }
        ThreadUtils.execute(()->{
            messageDao.deleteInTx(dbMessages);
        });
        CommenService.deleteMsgRecord(ids, new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                callback.onResponse(response);
            }

            @Override
            public void onError(AppException exception) {
                callback.onError(exception);
            }
        });
    }

    /**
     * The instance is created when Inner is first loaded by getInstance, and class initialisation
     * makes that happen once.
     */
    private static class Inner {
        private static AppMessageManager instance = new AppMessageManager();
    }
}
