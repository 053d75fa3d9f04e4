/*
 * Part of the clinic API stand-in (stubs/): the records it holds in memory, seeded from
 * stubs/data/clinic-seed.json. Each top-level key of the seed is one list of records.
 */
package clinicapi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Store {

    private final JSONObject data;
    private int nextId = 1000;

    public Store(JSONObject data) {
        this.data = data;
    }

    public static Store seeded() throws Exception {
        InputStream in = Store.class.getResourceAsStream("/clinic-seed.json");
        return new Store(new JSONObject(ClinicApiServer.readAll(in)));
    }

    public JSONObject settings() {
        return data.optJSONObject("settings");
    }

    /** The records of one list; changes to it are kept. */
    public JSONArray list(String name) throws JSONException {
        JSONArray list = data.optJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            data.put(name, list);
        }
        return list;
    }

    /** The records of a list whose field equals the value (compared as text). */
    public List<JSONObject> where(String name, String field, String value) throws JSONException {
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray list = list(name);
        for (int i = 0; i < list.length(); i++) {
            JSONObject record = list.getJSONObject(i);
            if (record.optString(field).equals(value)) {
                found.add(record);
            }
        }
        return found;
    }

    public JSONObject find(String name, String field, String value) throws JSONException {
        List<JSONObject> found = where(name, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public boolean remove(String name, String field, String value) throws JSONException {
        JSONArray list = list(name);
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString(field).equals(value)) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    public String newId() {
        return String.valueOf(nextId++);
    }
}
