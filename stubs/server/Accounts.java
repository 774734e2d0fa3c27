/* Stand-in for the app's own server: the account endpoints (see StandInServer). */
package server;

import com.google.gson.JsonObject;

final class Accounts {

    private static final String[] FIELDS = {"user_id", "first_name", "last_name", "company_id", "company_name",
            "acc_name", "address", "phone", "email", "password", "ipin", "created_date", "default_tat",
            "signup_voice_type", "app_status"};

    private Accounts() {
    }

    static void register(StandInServer server) {
        server.on("CheckLogin", r -> {
            JsonObject account = find(server, r.get("email_id"));
            if (account == null || !account.get("password").getAsString().equals(r.get("password"))) {
                return StandInServer.error("Invalid email or password", "1");
            }
            if (isBlocked(account)) {
                return StandInServer.error("Your account is blocked", "0");
            }
            JsonObject user = new JsonObject();
            for (String field : FIELDS) {
                if (account.has(field)) {
                    user.add(field, account.get(field));
                }
            }
            return StandInServer.data(user);
        });
        server.on("RegisterUser", r -> {
            if (find(server, r.get("email_id")) != null) {
                return StandInServer.error("This email is already registered", "1");
            }
            JsonObject account = new JsonObject();
            account.addProperty("user_id", String.valueOf(server.accounts.stream().mapToInt(a -> a.get("user_id").getAsInt()).max().orElse(0) + 1));
            account.addProperty("first_name", r.get("first_name"));
            account.addProperty("last_name", r.get("last_name"));
            account.addProperty("email", r.get("email_id"));
            account.addProperty("password", r.get("password"));
            account.addProperty("signup_voice_type", r.get("signup_voice_type"));
            account.addProperty("company_id", "1");
            account.addProperty("company_name", "");
            account.addProperty("acc_name", r.get("first_name"));
            account.addProperty("address", "");
            account.addProperty("phone", "");
            account.addProperty("ipin", "");
            account.addProperty("default_tat", "24");
            account.addProperty("app_status", "1");
            account.addProperty("created_date", StandInServer.now("yyyy-MM-dd"));
            server.accounts.add(account);
            return StandInServer.data(new JsonObject());
        });
        server.on("ForgetPassword", r -> {
            JsonObject account = find(server, r.get("email_id"));
            if (account == null) {
                return StandInServer.error("No account with this email", "1");
            }
            return isBlocked(account) ? StandInServer.error("Your account is blocked", "0")
                    : StandInServer.data(new JsonObject());
        });
        server.on("UpdateUser", r -> {
            JsonObject account = byId(server, r.get("user_id"));
            if (account == null) {
                return StandInServer.error("No such user", "1");
            }
            for (String field : new String[]{"first_name", "last_name", "phone", "address"}) {
                account.addProperty(field, r.get(field));
            }
            return StandInServer.data(account);
        });
        server.on("ChangePass", r -> {
            JsonObject account = byId(server, r.get("user_id"));
            if (account == null || !account.get("password").getAsString().equals(r.get("old_password"))) {
                return StandInServer.error("The old password is wrong", "1");
            }
            account.addProperty("password", r.get("new_password"));
            return StandInServer.data(new JsonObject());
        });
    }

    private static boolean isBlocked(JsonObject account) {
        return account.has("blocked") && account.get("blocked").getAsBoolean();
    }

    static JsonObject find(StandInServer server, String email) {
        for (JsonObject account : server.accounts) {
            if (account.get("email").getAsString().equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    static JsonObject byId(StandInServer server, String userId) {
        for (JsonObject account : server.accounts) {
            if (account.get("user_id").getAsString().equals(userId)) {
                return account;
            }
        }
        return null;
    }
}
