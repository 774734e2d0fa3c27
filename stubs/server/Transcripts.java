/*
 * Stand-in for the app's own server: transcripts (see StandInServer). Each uploaded voice file is a
 * transcript "to be typed"; the office's typed document, from the data file or a test's call, makes
 * it "to be reviewed"; Sign makes it signed and Archive archived.
 */
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Transcripts {

    private Transcripts() {
    }

    /** The lists: t holds every transcript not yet signed, r those with a typed document. */
    private static boolean inList(Records.VoiceFile file, String type) {
        return "t".equals(type) ? file.state.equals("t") || file.state.equals("r") : file.state.equals(type);
    }

    static void register(StandInServer server) {
        server.on("gettranscriptcount/", r -> {
            Map<String, String> counts = new LinkedHashMap<>();
            for (String type : new String[]{"t", "r", "s", "a"}) {
                counts.put(type, String.valueOf(list(server, r.get("phy_id"), type).size()));
            }
            return StandInServer.data(counts);
        });
        server.on("gettranscriptlist/", r -> {
            List<Map<String, Object>> transcripts = new ArrayList<>();
            for (Records.VoiceFile file : list(server, r.get("phy_id"), r.get("type"))) {
                transcripts.add(describe(file));
            }
            Map<String, Object> returnData = new HashMap<>();
            returnData.put("transcripts", transcripts);
            return StandInServer.data(returnData);
        });
        server.on("getfileprocess", r -> {
            Records.VoiceFile file = find(server, r.get("file_id"));
            if (file == null) {
                return StandInServer.error("No such transcript", "1");
            }
            return file.document == null ? StandInServer.error("The document is still being typed", "1")
                    : StandInServer.data(new JsonObject());
        });
        server.on("Sign", r -> move(find(server, r.get("file_id")), "r", "s", "The transcript is not ready to sign"));
        server.on("Archive", r -> move(find(server, r.get("file_id")), "s", "a", "Only a signed transcript can be archived"));
        server.on("downloaddocument/", r -> {
            Records.VoiceFile file = find(server, r.get("file_id"));
            return file == null || file.document == null ? StandInServer.status("0", "Document is not Created")
                    : StandInServer.status("1", server.base() + "documents/" + file.fileId + ".txt");
        });
        server.on("documents/", r -> {
            Records.VoiceFile file = find(server, r.get("path").replaceAll("\\D", ""));
            return (file == null || file.document == null ? "" : file.document).getBytes(StandardCharsets.UTF_8);
        });
        server.on("fileupdater/", r -> {
            Records.VoiceFile file = find(server, r.get("trs_id"));
            if (file == null || !r.files.containsKey("file")) {
                return StandInServer.error("No such transcript", "1");
            }
            file.document = new String(r.files.get("file"), StandardCharsets.UTF_8);
            file.verified = "1".equals(r.get("is_verified"));
            if (file.state.equals("t")) {
                file.state = "r";
            }
            return StandInServer.data(new JsonObject());
        });
    }

    /** Gives the voice file named file_name its typed document, as the office does. */
    static void type(StandInServer server, String fileName, String document) {
        for (Records.VoiceFile file : server.voiceFiles) {
            if (file.request.get("file_name").equals(fileName) && file.document == null) {
                file.document = document;
                file.completed = StandInServer.now("yyyy-MM-dd HH:mm:ss");
                file.state = "r";
            }
        }
    }

    private static Map<String, Object> move(Records.VoiceFile file, String from, String to, String refusal) {
        if (file == null || !file.state.equals(from)) {
            return StandInServer.error(refusal, "1");
        }
        file.state = to;
        return StandInServer.data(new JsonObject());
    }

    private static Records.VoiceFile find(StandInServer server, String fileId) {
        for (Records.VoiceFile file : server.voiceFiles) {
            if (String.valueOf(file.fileId).equals(fileId)) {
                return file;
            }
        }
        return null;
    }

    private static List<Records.VoiceFile> list(StandInServer server, String phyId, String type) {
        List<Records.VoiceFile> found = new ArrayList<>();
        for (Records.VoiceFile file : server.voiceFiles) {
            if (file.request.get("phy_id").equals(phyId) && inList(file, type)) {
                found.add(file);
            }
        }
        return found;
    }

    /**
     * A transcript as gettranscriptlist/ answers it; the estimated completion is the upload plus the
     * TAT hours, and a file sent with no TAT has none.
     */
    private static Map<String, Object> describe(Records.VoiceFile file) {
        Map<String, Object> transcript = new LinkedHashMap<>();
        transcript.put("trs_id", file.fileId);
        transcript.put("file_id", file.fileId);
        transcript.put("user_id", Integer.parseInt(file.request.get("phy_id")));
        transcript.put("file_name", file.request.get("file_name"));
        transcript.put("trs_name", file.document == null ? "" : "transcript_" + file.fileId + ".txt");
        transcript.put("type", file.request.get("voice_type"));
        transcript.put("patient_name", file.request.get("pat_id"));
        transcript.put("file_upload_date", file.uploaded);
        transcript.put("et_completed_time", estimate(file));
        transcript.put("transcript_completed_date", file.completed == null ? "" : file.completed);
        transcript.put("transcript_file_name", file.document == null ? "" : "transcript_" + file.fileId + ".txt");
        transcript.put("is_verified", file.verified ? "1" : "0");
        transcript.put("download_count", "0");
        transcript.put("path", "");
        transcript.put("msg", file.document == null ? "To be typed" : "Typed");
        return transcript;
    }

    private static String estimate(Records.VoiceFile file) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            String tat = file.request.get("tat");
            return tat == null || tat.isEmpty() ? null
                    : format.format(new Date(format.parse(file.uploaded).getTime() + Long.parseLong(tat) * 3_600_000));
        } catch (ParseException | NumberFormatException e) {
            return file.uploaded;
        }
    }
}
