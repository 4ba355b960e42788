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

/**
 * Meaning of an odd job (kind "job"), as the hirer's module (JobApi) keeps it:
 * <ul>
 * <li>fields: the publish/modify body under the app's keys: task_title, post_type, post_type_name,
 * recruit_number, sex (3 anyone, 1 men, 2 women), cost_accounting_type (1 timed, 2 piece, 3 both),
 * price_wage, job_meter_unit_wage (1 天, 2 时), price_commission, job_meter_unit_commission (1 件,
 * 2 次), start_date, end_date (yyyy-MM-dd), job_time (a JSON array of {start_time, end_time,
 * work_shift}, the shifts), is_strict, task_description, job_requirement, work_address,
 * x_coordinate (longitude), y_coordinate (latitude), province/city/area/village _id and _name,
 * checker, checker_phone, checker_email, job_imgs (JSON array of {url}), is_allow_agent,
 * is_transfer_check, is_buy_insurance; strings, except job_time and job_imgs, which are kept as
 * lists;</li>
 * <li>status "1" listed (shows in the home list and takes applications), "2" unlisted by the
 * publisher, "0" deleted;</li>
 * <li>the people taken on are the Orders whose jobId is the job's id; JobApi.surplus gives the places
 * left (recruit_number less the orders that are not cancelled or stopped).</li>
 * </ul>
 * The status text the lists show (招聘中, 已满员, 已下架, 已过期, 进行中, 已完成) is computed by
 * JobApi.statusText from these and the date.
 */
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
