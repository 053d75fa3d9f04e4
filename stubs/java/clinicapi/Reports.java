/*
 * Part of the clinic API stand-in (stubs/): test reports and their files. A report's image comes
 * as a base64 PNG and is kept as a JPEG file (the app treats only ".jpg" names as images); the
 * files are served at Image/<name> and Assets/TestResult/<name>.
 */
package clinicapi;

import clinicapi.ClinicApiServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

class Reports {

    static final int PAGE = 20;

    static void register(final ClinicApiServer api, final Store store) throws Exception {
        for (int i = 0; i < store.list("testreportfiles").length(); i++) {
            serveFile(api, store, store.list("testreportfiles").getJSONObject(i).getString("Name"));
        }

        api.route("GET", "api/Test/TestList", r -> {
            int skip = r.param("count").isEmpty() ? 0 : Integer.parseInt(r.param("count"));
            List<JSONObject> reports = store.where("testreports", "UserId", r.param("userId"));
            reports.sort((a, b) -> b.optString("Date").compareTo(a.optString("Date")));
            JSONArray page = new JSONArray();
            for (int i = skip; i < reports.size() && page.length() < PAGE; i++) {
                JSONObject item = new JSONObject(reports.get(i).toString());
                item.remove("UserId");
                item.remove("ResultFiles");
                page.put(item);
            }
            return Reply.json(page);
        });

        api.route("GET", "api/Test/TestResultView", r -> {
            JSONObject report = store.find("testreports", "TestResultId", r.param("testResultId"));
            if (report == null) {
                return Reply.notFound();
            }
            JSONObject view = new JSONObject(report.toString());
            view.remove("UserId");
            view.remove("Image");
            return Reply.json(view);
        });

        api.route("POST", "api/Test/TestReport", r -> {
            JSONObject report = new JSONObject().put("TestResultId", store.newId())
                    .put("UserId", r.json().optString("UserId")).put("Image", JSONObject.NULL)
                    .put("ResultFiles", new JSONArray());
            String refused = save(api, store, report, r.json());
            if (refused == null) {
                store.list("testreports").put(report);
            }
            return message(refused);
        });

        api.route("POST", "api/Test/EditTestResult", r -> {
            JSONObject report = store.find("testreports", "TestResultId", r.json().optString("TestResultId"));
            if (report == null || !report.optString("UserId").equals(r.json().optString("UserId"))) {
                return message("No such test result");
            }
            return message(save(api, store, report, r.json()));
        });

        api.route("POST", "api/Test/DeleteTestResult", r -> {
            JSONObject report = store.find("testreports", "TestResultId", r.param("testResultId"));
            if (report == null) {
                return message("No such test result");
            }
            store.remove("testreports", "TestResultId", report.getString("TestResultId"));
            store.remove("testreportfiles", "Name", report.optString("Image"));
            JSONArray files = report.getJSONArray("ResultFiles");
            for (int i = 0; i < files.length(); i++) {
                store.remove("testreportfiles", "Name", files.getString(i));
            }
            return message(null);
        });
    }

    /** Checks the posted fields and only then writes them, and any new image, to the report. */
    private static String save(ClinicApiServer api, Store store, JSONObject report, JSONObject body) throws Exception {
        if (store.find("patients", "PatientRecordId", body.optString("UserId")) == null) {
            return "No such patient";
        }
        if (body.optString("TestName").trim().isEmpty()) {
            return "The test name is required";
        }
        String date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(body.optString("Date")));
        } catch (Exception e) {
            return "The date is not valid";
        }
        byte[] jpeg = null;
        if (!body.optString("Image").isEmpty()) {
            jpeg = toJpeg(body.optString("Image"));
            if (jpeg == null) {
                return "The image is not valid";
            }
        }
        report.put("TestName", body.optString("TestName").trim()).put("Date", date)
                .put("Result", body.optString("Result")).put("Notes", body.optString("Notes"))
                .put("FileNumber", body.optString("FileNumber"));
        if (jpeg != null) {
            store.remove("testreportfiles", "Name", report.optString("Image"));
            String name = "TestResult" + store.newId() + ".jpg";
            store.list("testreportfiles").put(new JSONObject().put("Name", name).put("Type", "image/jpeg")
                    .put("Data", Base64.getEncoder().encodeToString(jpeg)));
            serveFile(api, store, name);
            report.put("Image", name);
        }
        return null;
    }

    /** The picture of a base64 image as JPEG bytes, or null when it is no image. */
    private static byte[] toJpeg(String base64) {
        try {
            BufferedImage picture = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
            if (picture == null) {
                return null;
            }
            BufferedImage rgb = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_RGB);
            rgb.createGraphics().drawImage(picture, 0, 0, Color.WHITE, null);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            ImageIO.write(rgb, "jpg", jpeg);
            return jpeg.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    private static void serveFile(ClinicApiServer api, final Store store, final String name) {
        ClinicApiServer.Handler file = r -> {
            JSONObject stored = store.find("testreportfiles", "Name", name);
            return stored == null ? Reply.notFound()
                    : Reply.file(stored.getString("Type"), Base64.getDecoder().decode(stored.getString("Data")));
        };
        api.route("GET", "Image/" + name, file);
        api.route("GET", "Assets/TestResult/" + name, file);
    }

    private static Reply message(String refused) throws Exception {
        return Reply.message(refused == null ? "Success" : refused);
    }
}
