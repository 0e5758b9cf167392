package standin.platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the platform's add-device data, as far as the SDK's device screens read it: the
 * list of brand XML packages (POST base/app/getAppList/{passId}, CommonHttpResult envelope), each
 * brand's package as a zip of its device and guide XML (GET base/app/package/{brandId}.zip, built
 * from data/guides/{brandId}/), a brand's web guide page (GET guide/web/{deviceTypeId}) and the
 * type catalogue (data/catalogue.json) that CloudApi serves with its own types. The files live in
 * stubs/standin/platform/data, read from the working directory.
 */
public class GuideApi implements HttpHandler {

    static final File DATA = new File("stubs/standin/platform/data");
    private static final String APP_LIST = "/base/app/getAppList/";
    private static final String PACKAGE = "/base/app/package/";
    private static final String WEB_GUIDE = "/guide/web/";
    private static final Pattern VERSION = Pattern.compile("<version>([^<]+)</version>");

    private final DevicePlatform platform;

    GuideApi(DevicePlatform platform) {
        this.platform = platform;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if ("POST".equals(method) && path.startsWith(APP_LIST)) {
            JSONObject request = DevicePlatform.body(exchange);
            JSONArray apps = new JSONArray();
            if ("EQP-XML".equals(request.getString("appType"))) {
                for (File brand : brands()) {
                    JSONObject app = new JSONObject();
                    app.put("companyId", brand.getName());
                    app.put("appVersion", version(brand));
                    app.put("actionUrl", platform.url() + PACKAGE + brand.getName() + ".zip");
                    apps.add(app);
                }
            }
            JSONObject data = new JSONObject();
            data.put("appData", apps);
            JSONObject reply = new JSONObject();
            reply.put("code", "1000000");
            reply.put("message", "success");
            reply.put("data", data);
            DevicePlatform.reply(exchange, 200, reply);
        } else if ("GET".equals(method) && path.startsWith(PACKAGE) && path.endsWith(".zip")) {
            File brand = new File(DATA, "guides/" + path.substring(PACKAGE.length(), path.length() - 4));
            if (!brand.isDirectory() || brand.getName().startsWith(".")) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            send(exchange, 200, "application/zip", zip(brand));
        } else if ("GET".equals(method) && path.startsWith(WEB_GUIDE)) {
            String page = "<html><body><h1>Adding device type " + path.substring(WEB_GUIDE.length())
                    + "</h1></body></html>";
            send(exchange, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /**
     * A device that reports itself to the account of this phone number, as a Zigbee end device
     * does through its gateway (proxyId) once it has joined; isNew asks the app to name it.
     */
    public static void join(DevicePlatform platform, String msisdn, String deviceId, int deviceTypeId,
                            String proxyId, boolean isNew) {
        synchronized (platform) {
            DevicePlatform.Account account = platform.byApiKey(platform.apiKeyOf(msisdn));
            JSONObject device = new JSONObject();
            device.put("id", deviceId);
            device.put("type", deviceTypeId);
            device.put("proxyId", proxyId);
            device.put("desc", deviceId);
            device.put("connected", true);
            device.put("newDevice", isNew);
            device.put("properties", new JSONArray());
            device.put("parameters", new JSONArray());
            account.devices.put(deviceId, device);
        }
    }

    /** The catalogue's device types, each {id, name, attributes: [{name, value}]}. */
    static JSONArray deviceTypes() {
        return catalogue().getJSONArray("deviceTypes");
    }

    /** The catalogue's brands, each {brandId, brandName}. */
    static JSONArray catalogueBrands() {
        return catalogue().getJSONArray("brands");
    }

    /** The catalogue's popular type ids, comma separated. */
    static String hotDeviceTypes() {
        return catalogue().getString("hotDeviceTypes");
    }

    private static JSONObject catalogue() {
        try {
            return JSON.parseObject(new String(Files.readAllBytes(new File(DATA, "catalogue.json").toPath()),
                    StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static File[] brands() {
        File[] brands = new File(DATA, "guides").listFiles(File::isDirectory);
        return brands == null ? new File[0] : brands;
    }

    /** The first version element of the brand's device XML, as the SDK compares it. */
    private static String version(File brand) throws IOException {
        File devices = new File(brand, brand.getName() + ".xml");
        Matcher matcher = VERSION.matcher(new String(Files.readAllBytes(devices.toPath()), StandardCharsets.UTF_8));
        return matcher.find() ? matcher.group(1).trim() : "";
    }

    /** The brand's files as one flat zip, with ${platform} in them pointing at this server. */
    private byte[] zip(File brand) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = brand.listFiles(File::isFile);
            for (File file : files == null ? new File[0] : files) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                zip.write(text.replace("${platform}", platform.url()).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
