package cn.telveno.doctor.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.easemob.chat.EMChatServer;

/** The backend replacement's shared state: accounts, SMS codes sent, uploaded files, the released version. */
public class Store {
    public final List<Account> accounts = new ArrayList<Account>();
    /** The last SMS code "sent" to each mobile number; tests read it here. */
    public final Map<String, String> codes = new HashMap<String, String>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** The newest released app version (version, isForceUpdate, downloadUrl, note), or null when there is none. */
    public Map<String, String> release;
    private int next = 1;

    /** A doctor's or patient's account; {@code profile} is what the app reads as BaseBean.data. */
    public class Account {
        public final String mobile;
        public String password;
        public final String openId;
        public final String uuid = UUID.randomUUID().toString();
        public String accessToken;
        public String tokenSecret;
        public final Map<String, String> profile = new LinkedHashMap<String, String>();

        Account(String mobile, String password, boolean doctor) {
            this.mobile = mobile;
            this.password = password;
            this.openId = (doctor ? "d" : "p") + (next++);
            profile.put("openId", openId);
            profile.put("uuid", uuid);
            profile.put("status", "1");
            profile.put("easemobUserName", openId);
            profile.put("easemobPassword", "im" + mobile);
            profile.put("barcode", "http://qr.clinicapp.example/app/mdt/download.html?mdtid=" + openId);
            profile.put("canIm", "1");
            profile.put("canAdd", "1");
            profile.put("canTransfer", "1");
        }

        public String get(String key) {
            String v = profile.get(key);
            return v == null ? "" : v;
        }
    }

    /** Adds an account; a doctor starts with status "1" (profile to fill). Its chat account is registered with the chat stand-in. */
    public synchronized Account add(String mobile, String password, boolean doctor) {
        Account a = new Account(mobile, password, doctor);
        accounts.add(a);
        EMChatServer.register(a.get("easemobUserName"), a.get("easemobPassword"));
        return a;
    }

    public synchronized Account byMobile(String mobile) {
        for (Account a : accounts) {
            if (a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account byOpenId(String openId) {
        for (Account a : accounts) {
            if (a.openId.equals(openId)) {
                return a;
            }
        }
        return null;
    }

    synchronized Account byUuid(String uuid) {
        for (Account a : accounts) {
            if (a.uuid.equals(uuid)) {
                return a;
            }
        }
        return null;
    }

    synchronized Account byToken(String token) {
        for (Account a : accounts) {
            if (token != null && token.equals(a.accessToken)) {
                return a;
            }
        }
        return null;
    }

    synchronized Account bySecret(String secret) {
        for (Account a : accounts) {
            if (secret != null && secret.equals(a.tokenSecret)) {
                return a;
            }
        }
        return null;
    }

    /** Stores an uploaded file under a new name and returns that name. */
    public synchronized String putFile(byte[] data, String suffix) {
        String name = "f" + (next++) + suffix;
        files.put(name, data);
        return name;
    }
}
