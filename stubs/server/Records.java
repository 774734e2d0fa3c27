/* Stand-in for the app's own server: recordings, templates, patients, locations and credit (see StandInServer). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Records {

    private Records() {
    }

    /** An uploaded voice file: its fields, its bytes and its transcript's state. */
    static final class VoiceFile {
        final int fileId;
        final StandInServer.Request request;
        final String uploaded = StandInServer.now("yyyy-MM-dd HH:mm:ss");
        /** t: to be typed, r: to be reviewed, s: signed, a: archived. */
        String state = "t";
        String document;
        String completed;
        boolean verified;

        VoiceFile(int fileId, StandInServer.Request request) {
            this.fileId = fileId;
            this.request = request;
        }
    }

    static void register(StandInServer server, JsonObject data) {
        List<JsonObject> templates = new ArrayList<>();
        JsonObject documents = data.has("documents") ? data.getAsJsonObject("documents") : new JsonObject();
        for (JsonElement template : StandInServer.array(data, "templates")) {
            templates.add(template.getAsJsonObject());
        }
        List<JsonObject> patients = new ArrayList<>();
        server.on("checkcredit", r -> StandInServer.status("1",
                String.format("%.2f", server.credit.getOrDefault(r.get("user_id"), 0.0))));
        server.on("getlastfileid", r -> {
            long count = server.voiceFiles.stream().filter(f -> f.request.get("phy_id").equals(r.get("u_id"))).count();
            JsonObject msg = new JsonObject();
            msg.addProperty("count", String.valueOf(count + 1));
            return StandInServer.status("1", msg);
        });
        server.on("isfileexist", r -> server.voiceFiles.stream().anyMatch(f -> f.request.get("file_name").equals(r.get("file_name")))
                ? StandInServer.status("1", "File exists") : StandInServer.status("0", "Available"));
        server.on("locationlist", r -> {
            JsonArray found = new JsonArray();
            for (JsonElement location : server.locations) {
                if (location.getAsJsonObject().get("company_id").getAsString().equals(r.get("company_id"))) {
                    found.add(location);
                }
            }
            return found.size() > 0 ? StandInServer.status("1", found) : StandInServer.status("0", "No locations");
        });
        server.on("TemplateByPhysician", r -> answer(templates, r.get("phy_id"), "template_name",
                "Templates not available for this Physician"));
        server.on("UploadTemplate", r -> {
            if (r.get("template_name") == null || r.get("template_name").isEmpty() || !r.files.containsKey("template_path")) {
                return StandInServer.error("Template name and file are required", "1");
            }
            JsonObject template = new JsonObject();
            template.addProperty("phy_id", r.get("phy_id"));
            template.addProperty("refid", String.valueOf(templates.size() + 1));
            template.addProperty("template_name", r.get("template_name"));
            template.addProperty("flag", "A");
            templates.add(template);
            return StandInServer.data(new JsonObject());
        });
        server.on("PatientsByPhysician", r -> answer(patients, r.get("phy_id"), "all_Patients",
                "Patients not available for this user"));
        server.on("CreatePatient", r -> {
            if (r.get("first_name") == null || r.get("first_name").isEmpty()) {
                return StandInServer.error("First name is required", "1");
            }
            JsonObject patient = new JsonObject();
            patient.addProperty("phy_id", r.get("phy_id"));
            patient.addProperty("pat_id", String.valueOf(patients.size() + 1));
            for (String field : new String[]{"first_name", "last_name", "gender", "dob", "ssn"}) {
                patient.addProperty(field, r.get(field));
            }
            patients.add(patient);
            return StandInServer.data(new JsonObject());
        });
        server.on("getappoinments/", r -> {
            String day = r.get("app_date").replace('/', '-');
            JsonArray found = new JsonArray();
            for (JsonElement element : server.appointments) {
                JsonObject appointment = element.getAsJsonObject();
                if (appointment.get("phy_id").getAsString().equals(r.get("phy_id"))
                        && appointment.get("app_type").getAsString().equals(r.get("app_type"))
                        && appointment.get("app_date").getAsString().equals(day)) {
                    found.add(appointment);
                }
            }
            return StandInServer.data(found);
        });
        server.on("Voicefile/", r -> {
            JsonObject account = Accounts.byId(server, r.get("phy_id"));
            if (account != null && account.has("blocked") && account.get("blocked").getAsBoolean()) {
                return StandInServer.error("Your account is blocked", "0");
            }
            if (!r.files.containsKey("file")) {
                return StandInServer.error("No voice file", "1");
            }
            server.voiceFiles.add(new VoiceFile(server.voiceFiles.size() + 1, r));
            if (documents.has(r.get("file_name"))) {
                Transcripts.type(server, r.get("file_name"), documents.get(r.get("file_name")).getAsString());
            }
            return StandInServer.data(new JsonObject());
        });
    }

    /** The physician's entries under the key, or the error when there are none. */
    private static Map<String, Object> answer(List<JsonObject> entries, String phyId, String key, String none) {
        JsonArray found = new JsonArray();
        for (JsonObject entry : entries) {
            if (entry.get("phy_id").getAsString().equals(phyId)) {
                found.add(entry);
            }
        }
        if (found.size() == 0) {
            return StandInServer.error(none, "1");
        }
        Map<String, Object> returnData = new HashMap<>();
        returnData.put(key, found);
        return StandInServer.data(returnData);
    }
}
