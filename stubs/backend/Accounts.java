/*
 * Part of the replacement of the company's HTTP API server: the accounts table. Every area reads
 * users from here (Store.table(Accounts.class)); the account area adds what its endpoints keep.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public class Accounts {

    /** One registered user: a person (clienttype "0") or a company/agent (clienttype "1"). */
    public static class Account {
        public String userid;
        public String phone;
        /** The password as the app sends it (it hashes it first), or null for a social-only account. */
        public String password;
        public String clienttype;
        /** UserRole value: 1 employee, 2 hirer, 3 enterprise, 4 agent. */
        public int role;
        /** Company id of an enterprise/agent account; "" until its profile is completed. */
        public String entid = "";
        /** Verification state: "0" none, "1" pending, "2" verified, "3" rejected. */
        public String verifyState = "0";
        public String name = "";
        public String nickname = "";
        public String logo = "";
        // 个人资料 (the profile module): name is the verified real name, logo the head picture
        public String height = "";
        public String weight = "";
        public String city = "";
        public String identity = "";
        public String email = "";
        public String qqcode = "";
        public String signature = "";
        /** ID card number of a verified person. */
        public String idNumber = "";
        // 企业资料 (the profile module): name is the short name, logo the company logo
        public String natureName = "";
        /** Industry names joined by "\\" as the app sends them. */
        public String industry = "";
        public String address = "";
        public String desc = "";
        public String contact = "";
        public String contactTelephone = "";
        /** 三方账号 bound to this user: platform ("wechat", "qq", "weibo") -> that platform's id. */
        public final Map<String, String> thirdIds = new LinkedHashMap<>();
        /** The position the app last reported after a login, or null. */
        public Double latitude;
        public Double longitude;
    }

    private final Map<String, Account> byId = new LinkedHashMap<>();
    private int nextId = 10001;

    public Account create(String phone, String password, String clienttype, int role) {
        Account account = new Account();
        account.userid = String.valueOf(nextId++);
        account.phone = phone;
        account.password = password;
        account.clienttype = clienttype;
        account.role = role;
        byId.put(account.userid, account);
        return account;
    }

    public Account byId(String userid) {
        return userid == null ? null : byId.get(userid);
    }

    /** The account of a phone number and client type ("0" person, "1" company), or null. */
    public Account byPhone(String phone, String clienttype) {
        for (Account account : byId.values()) {
            if (account.phone != null && account.phone.equals(phone) && account.clienttype.equals(clienttype)) {
                return account;
            }
        }
        return null;
    }

    /** The account of the client type that a platform id is bound to, or null. */
    public Account byThirdId(String platform, String id, String clienttype) {
        for (Account account : byId.values()) {
            if (id != null && id.equals(account.thirdIds.get(platform)) && account.clienttype.equals(clienttype)) {
                return account;
            }
        }
        return null;
    }

    public void remove(String userid) {
        byId.remove(userid);
    }

    public Iterable<Account> all() {
        return byId.values();
    }
}
