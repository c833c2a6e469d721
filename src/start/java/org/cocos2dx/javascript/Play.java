/*
 * Drives the app end to end without a device. Robolectric builds AppActivity, then play reads a
 * script file and replays each jsb.reflection.callStaticMethod line through reflection. After
 * every step, run drains the main looper and serves what the app asked for: downloads are fetched
 * from their real URLs and reported by broadcast, intents for WeChat's package are answered
 * through the WeChat SDK channel, and the app's own activities are built. The static helpers
 * launch, run, serveDownloads and answer are shared with the tests, and installWeChat must come
 * first so that answer can make a package context for WeChat.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: AppActivity launched by Robolectric, the game's script played from a file of bridge
 * calls, and the download service and WeChat played as the device would.
 * {@code mvn -q test -Dtest=Play -Dscript=calls.js}
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    /**
     * Intents started for this package are played by weChat, and answer sends from a package
     * context of it.
     */
    public static final String WECHAT = "com.tencent.mm";
    /**
     * answer puts this token both in the channel arguments and in the bundle under wx_token_key.
     */
    private static final String WECHAT_TOKEN = "com.tencent.mm.openapi.token";
    /**
     * Matches a whole line made of one bridge call, with an optional trailing semicolon. Group 1
     * is everything between the outer parentheses; for example, callStaticMethod("a/B", "m",
     * "(I)V", 2); gives "a/B", "m", "(I)V", 2.
     */
    private static final Pattern CALL = Pattern.compile("jsb\\.reflection\\.callStaticMethod\\((.*)\\)\\s*;?");
    /**
     * Each match is a double-quoted string (group 1), a single-quoted string (group 2) or a bare
     * token without commas or spaces (group 3). Backslash escapes are allowed inside quotes, and
     * find skips the separators between matches.
     */
    private static final Pattern ARG = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"|'((?:[^'\\\\]|\\\\.)*)'|([^,\\s]+)");

    @Test
    public void play() throws Exception {
        // Sends Android log output to stdout, so the app's log lines appear between the echoed
        // script lines.
        ShadowLog.stream = System.out;
        installWeChat();
        ActivityController<AppActivity> app = launch();
        // Without -Dscript, getProperty returns null and Paths.get throws before anything runs.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            line = line.trim();
            // Blank lines and // comments are skipped without being echoed.
            if (line.isEmpty() || line.startsWith("//")) {
                continue;
            }
            System.out.println("> " + line);
            // Destroys the running activity and builds a new one. Static state in the process is
            // kept, as it would be when the app is reopened.
            if (line.equals("relaunch")) {
                app.pause().stop().destroy();
                app = launch();
            } else {
                Matcher call = CALL.matcher(line);
                // Every other line must be a bridge call; a line that is not one stops the whole
                // run.
                if (!call.matches()) {
                    throw new IllegalArgumentException("not a bridge call: " + line);
                }
                call(call.group(1));
            }
            // Lets the effects of this line settle before the next line is read.
            run();
        }
    }

    /** Calls a static method as the engine's bridge does, its arguments typed by the JNI signature. */
    private static void call(String arguments) throws Exception {
        List<String> args = new ArrayList<>();
        Matcher arg = ARG.matcher(arguments);
        while (arg.find()) {
            String quoted = arg.group(1) != null ? arg.group(1) : arg.group(2);
            // Quoted values lose their backslash escapes, so \" becomes ". A bare null becomes
            // Java null. Other bare tokens, such as numbers or true, stay as text and are parsed
            // according to the signature below.
            args.add(quoted != null ? quoted.replaceAll("\\\\(.)", "$1") : arg.group(3).equals("null") ? null : arg.group(3));
        }
        // Arguments 0 to 2 are the class path, the method name and the JNI signature; the method's
        // own arguments start at index 3.
        String signature = args.get(2);
        List<Class<?>> types = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        // i walks the signature from just after '(' and n walks the arguments in step, stopping at
        // ')' so the return type is ignored. Example "(ILjava/lang/String;)Z": 'I' gives an int
        // from args[3], 'L' gives a String from args[4] and jumps i to the ';' at index 19, then
        // i++ reaches ')'. A script with fewer arguments than the signature makes args.get(n)
        // throw.
        for (int i = 1, n = 3; signature.charAt(i) != ')'; i++, n++) {
            String value = args.get(n);
            switch (signature.charAt(i)) {
                case 'I': types.add(int.class); values.add(Integer.parseInt(value)); break;
                case 'F': types.add(float.class); values.add(Float.parseFloat(value)); break;
                case 'Z': types.add(boolean.class); values.add(Boolean.parseBoolean(value)); break;
                // Every code other than I, F and Z is taken as an object type passed as a String,
                // with i moved to its closing ';'.
                default: types.add(String.class); values.add(value); i = signature.indexOf(';', i);
            }
        }
        // Slashes in the class path become dots for Class.forName. getMethod finds only a public
        // method with exactly these parameter types.
        Method method = Class.forName(args.get(0).replace('/', '.')).getMethod(args.get(1), types.toArray(new Class<?>[0]));
        // The target is null because bridge methods are static.
        Object result = method.invoke(null, values.toArray());
        // Results are echoed after "= "; void methods print nothing.
        if (method.getReturnType() != void.class) {
            System.out.println("= " + result);
        }
    }

    public static ActivityController<AppActivity> launch() throws Exception {
        // setup takes the activity through create, start and resume. run then drains what startup
        // posted, so the caller gets a settled activity.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        run();
        return controller;
    }

    /** WeChat as an installed package, so that the WeChat SDK sends to it. */
    public static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WECHAT;
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = WECHAT;
        // Registers the package with the shadow package manager of the running application.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /**
     * Runs the main looper until it is idle, delayed tasks included, and serves the downloads and
     * the started activities until none is left.
     */
    public static void run() throws Exception {
        do {
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        } while (serveDownloads() | serveActivities());
    }

    /** The download service: fetches each new request to its destination and reports it complete. */
    static boolean serveDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        boolean served = false;
        // Ids are tried from 0 up to and including the request count; an id with no request gives
        // null and is skipped.
        for (long id = 0; id <= manager.getRequestCount(); id++) {
            DownloadManager.Request request = manager.getRequest(id);
            // A request that the service has not taken up yet has no status.
            if (request == null || shadowOf(request).getStatus() != 0) {
                continue;
            }
            File file = new File(shadowOf(request).getDestination().getPath());
            // Creates the destination's parent directories, which may not exist yet in the test
            // file system.
            file.getParentFile().mkdirs();
            // Fetches with java.net.URL. Any failure, such as a 404, a refused connection or an IO
            // error, marks the request failed instead of propagating.
            try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (Exception e) {
                shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
            }
            System.out.println("download: " + id + " " + shadowOf(request).getUri() + " -> " + file);
            // The completion broadcast goes out for success and failure alike, carrying the id, so
            // receivers must check the request status themselves.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            // Reporting work done makes run loop again, so whatever the broadcast posted is
            // processed.
            served = true;
        }
        return served;
    }

    /** Prints each started activity; WeChat's are played, the app's own are launched. */
    private static boolean serveActivities() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean started = false;
        // Pops started intents until the shadow queue is empty. started is set in the update part,
        // so even an intent skipped by continue counts as served.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; started = true) {
            ComponentName component = intent.getComponent();
            System.out.println("startActivity: act=" + intent.getAction() + " dat=" + intent.getData() + " typ="
                    + intent.getType() + " cmp=" + (component == null ? null : component.flattenToShortString()));
            // Intents without an explicit component are only printed.
            if (component == null) {
                continue;
            }
            if (component.getPackageName().equals(WECHAT)) {
                weChat(intent.getExtras());
            } else if (component.getPackageName().equals(app.getPackageName())) {
                // Builds and sets up the app's own activity with its intent, such as the
                // WXEntryActivity that answer addresses. Class.forName or asSubclass throws if the
                // class is missing or not an Activity.
                Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup();
            }
        }
        return started;
    }

    /** WeChat: prints the request it got and answers a login with a fresh code. */
    private static void weChat(Bundle request) throws Exception {
        // Anything other than a login command is read as a message share.
        if (request.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Req auth = new SendAuth.Req(request);
            System.out.println("wechat <- auth scope=" + auth.scope + " state=" + auth.state);
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            // The code is a random UUID with its dashes removed, 32 hex characters, so each login
            // gets a new one.
            resp.code = UUID.randomUUID().toString().replace("-", "");
            // state and transaction are copied from the request so the app can match the reply to
            // its login.
            resp.state = auth.state;
            resp.transaction = auth.transaction;
            System.out.println("wechat -> code " + resp.code);
            answer(resp);
        } else {
            // The share is read as a web page with a thumbnail; another media object or a missing
            // thumbnail would throw while building the printout.
            SendMessageToWX.Req send = new SendMessageToWX.Req(request);
            System.out.println("wechat <- message scene="
                    + (send.scene == SendMessageToWX.Req.WXSceneTimeline ? "timeline" : "session")
                    + " title=" + send.message.title + " description=" + send.message.description
                    + " url=" + ((WXWebpageObject) send.message.mediaObject).webpageUrl
                    + " thumb=" + send.message.thumbData.length + " bytes");
        }
    }

    /** WeChat's answer, sent as WeChat sends it: through the SDK's own channel, from WeChat's package. */
    public static void answer(BaseResp resp) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The target is the app's WXEntryActivity in its .wxapi subpackage.
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.token = WECHAT_TOKEN;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", WECHAT_TOKEN);
        // Sending from WeChat's package context makes the reply come from WeChat.
        // createPackageContext needs the package registered by installWeChat.
        MMessageActV2.send(app.createPackageContext(WECHAT, 0), args);
    }
}
