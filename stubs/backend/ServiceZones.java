/*
 * Part of the replacement of the company's HTTP API server: each user's work addresses (工作地址),
 * the places a service or a job is done at, kept by ServiceApi. A user has at most one address
 * tagged 默认 (the default one).
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceZones {

    public static class Zone {
        public String id;
        public String userid;
        /** 默认, 家, 公司 or the user's own tag of up to 4 characters; "" for none. */
        public String tag = "";
        /** The app's keys as it saved them: work_address, detail_address, x_coordinate, ... */
        public final Map<String, Object> fields = new LinkedHashMap<>();
        public long createTime;
    }

    private final Map<String, Zone> byId = new LinkedHashMap<>();
    private int nextId = 301;

    public Zone create(String userid) {
        Zone zone = new Zone();
        zone.id = String.valueOf(nextId++);
        zone.userid = userid;
        zone.createTime = System.currentTimeMillis();
        byId.put(zone.id, zone);
        return zone;
    }

    /** The user's address of this id, or null. */
    public Zone of(String userid, String id) {
        Zone zone = id == null ? null : byId.get(id);
        return zone == null || !zone.userid.equals(userid) ? null : zone;
    }

    public void remove(Zone zone) {
        byId.remove(zone.id);
    }

    /** The user's addresses: the default one first, then the newest first. */
    public List<Zone> of(String userid) {
        List<Zone> out = new ArrayList<>();
        for (Zone zone : byId.values()) {
            if (zone.userid.equals(userid)) {
                out.add(0, zone);
            }
        }
        for (int i = 0; i < out.size(); i++) {
            if (ServiceApi.DEFAULT_TAG.equals(out.get(i).tag)) {
                out.add(0, out.remove(i));
                break;
            }
        }
        return out;
    }
}
