package app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.config.AppConfig;
import app.net.ApiClient;
import app.net.kss.KssNetWork;
import app.network.RequestBodyFactory;
import app.util.PrefsUtil;
import backend.Backend;
import com.galbevo.commonbusiness.entity.LoginResult;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * Points the app at the backend stand-in of this JVM and waits for its answers on the main looper.
 */
public final class Backends {
    private Backends() {
    }

    /**
     * Call this first in every test. It points the app's clients at the one backend this JVM
     * shares, so merchants from earlier tests are still there and each test needs a phone number
     * of its own.
     */
    public static Backend connect() {
        oneApplication();
        Backend backend = Backend.shared();
        AppConfig.baseUrl = backend.baseUrl();
        AppConfig.publicKey = backend.publicKey();
        return backend;
    }

    /**
     * ARouter keeps the application it was first initialised with for the whole JVM, while each
     * test has an application of its own: point it at this test's, as one process has one.
     */
    private static void oneApplication() {
        try {
            // The field is static, so it is set on the class, with null as the target. A missing
            // class or field fails the test, not the call.
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, org.robolectric.RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a merchant through the app's API, as its register screen does, and keeps its session alone. */
    public static LoginResult register(String phone, String password) {
        Backend backend = connect();
        app.resource.CacheCleaner.clearSession(); // a new merchant: nothing left from an earlier one
        HashMap<String, Object> p = new HashMap<>();
        p.put("phone", phone);
        // The backend issues the code when this request is made. The code read back below exists
        // only after it.
        ApiClient.apiService.sendSmsCode(RequestBodyFactory.createRequestBody(p)).blockingFirst();
        p.put("password", password);
        p.put("smsCode", backend.smsCode(phone));
        // The phone is still in the map, so the register body carries phone, password and code.
        LoginResult session = KssNetWork.api.register(RequestBodyFactory.createRequestBody(p)).blockingFirst().getData();
        // With the token saved, every later call through the app's clients acts as this merchant.
        PrefsUtil.saveToken(session.getToken());
        return session;
    }

    /** The code the backend answers a log-in with these credentials (0 when they log in). */
    public static int login(String phone, String password) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("phone", phone);
        p.put("password", password);
        return KssNetWork.api.login(RequestBodyFactory.createRequestBody(p)).blockingFirst().getCode();
    }

    /** A merchant the back office has approved, with the POS of this SN bound through the app's API. */
    public static LoginResult approvedMerchant(String phone, String sn) {
        // Every merchant made here has the same password, so tests can log in with it.
        return approved(register(phone, "abc123"), phone, sn);
    }

    /** An approved merchant who passed the identity step as 张三 with the ID sample's number and its face check, and gave a settlement card. */
    public static LoginResult identifiedMerchant(String phone, String sn) {
        LoginResult session = register(phone, "abc123");
        HashMap<String, Object> p = new HashMap<>();
        p.put("name", "张三");
        p.put("idNo", "11010519491231002X");
        p.put("faceType", 100);
        // The agreement number from the face submission is the orderNo that the result call below
        // needs.
        String order = h.m.d.api.FaceServiceHolder.getInstance().submitFace(RequestBodyFactory.createRequestBody(p)).blockingFirst().getData().getAgreementNo();
        // The map is cleared between calls so that no field from one body goes into the next.
        p.clear();
        p.put("orderNo", order);
        p.put("faceType", 100);
        h.m.d.api.FaceServiceHolder.getInstance().submitFaceResult(RequestBodyFactory.createRequestBody(p)).blockingFirst();
        p.clear();
        p.put("idcardFrontImg", "front.png");
        p.put("idcardBackImg", "back.png");
        p.put("realname", "张三");
        p.put("idcardNo", "11010519491231002X");
        p.put("bizCityCode", 110100);
        p.put("address", "朝阳路1号");
        auth.service.ApiProvider.getAuthApi().submitStep1(RequestBodyFactory.createRequestBody(p)).blockingFirst();
        p.clear();
        p.put("cardImg", "card.png");
        p.put("cardNo", "6217000000000000001");
        p.put("bank", 105);
        p.put("cityCode", 110100);
        auth.service.ApiProvider.getAuthApi().submitStep3(RequestBodyFactory.createRequestBody(p)).blockingFirst();
        return approved(session, phone, sn);
    }

    /**
     * The merchant is approved in the back office first. Then the SN is bound with the token that
     * register saved.
     */
    private static LoginResult approved(LoginResult session, String phone, String sn) {
        Backend.shared().audit(phone, true, "");
        HashMap<String, Object> p = new HashMap<>();
        p.put("sn", sn);
        app.machine.network.MachineApiProvider.getApi().bindSn(RequestBodyFactory.createRequestBody(p)).blockingFirst();
        return session;
    }

    /** Asks for the merchant again until it meets the condition: an answer to an earlier screen's request may land after a later one's. */
    public static void refreshMerchantUntil(java.util.function.Predicate<com.galbevo.commonbusiness.entity.MerchantInfo> condition) {
        // Each round that fails asks for the merchant again. The round after that checks the
        // newest answer that has landed.
        waitUntil(() -> {
            com.galbevo.commonbusiness.entity.MerchantInfo info = app.merchant.MerchantManager.getInstance().merchantInfoLiveData.getValue();
            if (info != null && condition.test(info)) {
                return true;
            }
            app.merchant.MerchantManager.getInstance().requestMerchantInfo();
            return false;
        });
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is in real time and the loop sleeps between rounds. This gives work outside
        // the main looper time to post its results before the next idle.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Runs everything posted to the main looper so far, so each check sees what has landed
            // up to now.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in 10 s");
    }
}
