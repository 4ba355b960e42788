/*
 * Part of the replacement of the company's HTTP API server: the published odd jobs and services.
 * A record keeps the fields the app sent when it published or edited it, under the app's own keys
 * (task_title, price_wage, x_coordinate, ...), so every list and detail answer reads them back.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Jobs {

    public static class Job {
        public String id;
        /** The publisher. */
        public String userid;
        /** "job" for an odd job, "service" for a service ("sell myself"). */
        public String kind;
        /** "1" listed, "2" unlisted, "0" deleted. */
        public String status = "1";
        /** A service's keys and audit fields: ServiceApi. */
        public final Map<String, Object> fields = new LinkedHashMap<>();
        public long createTime;
        public long updateTime;

        public String field(String key) {
            Object value = fields.get(key);
            return value == null ? "" : String.valueOf(value);
        }
    }

    private final Map<String, Job> byId = new LinkedHashMap<>();
    private int nextId = 5001;

    public Job create(String userid, String kind, Map<String, ?> fields) {
        Job job = new Job();
        job.id = String.valueOf(nextId++);
        job.userid = userid;
        job.kind = kind;
        job.fields.putAll(fields);
        job.createTime = job.updateTime = System.currentTimeMillis();
        byId.put(job.id, job);
        return job;
    }

    public Job byId(String id) {
        Job job = id == null ? null : byId.get(id);
        return job == null || "0".equals(job.status) ? null : job;
    }

    /** Every job or service that is not deleted, newest first. */
    public List<Job> all(String kind) {
        List<Job> out = new ArrayList<>();
        for (Job job : byId.values()) {
            if (job.kind.equals(kind) && !"0".equals(job.status)) {
                out.add(0, job);
            }
        }
        return out;
    }
}
