/*
 * Part of the replacement of the company's HTTP API server: what a worker browsing odd jobs asks
 * besides the home list (JobApi): a job's detail, the search hints as the user types, and the jobs
 * of the caller that a given worker can be invited to. It reads the hirer's tables (Jobs, Orders,
 * JobMessages) in the meaning JobApi gives them; taking a job is JobApi's application message.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BrowseApi {

    public static void register(Backend b) {

        // 零工详情: any job that is not deleted (an unlisted one shows, but takes no applications),
        // with its publisher and the places left.
        b.route("/job/task/{id}/detail", call -> {
            Store store = call.store();
            Jobs.Job job = store.table(Jobs.class).byId(call.pathParam("id"));
            if (job == null || !"job".equals(job.kind)) {
                throw new ApiError("该零工不存在");
            }
            Map<String, Object> data = JobApi.jobMap(store, job);
            for (String key : new String[]{"province_name", "city_name", "area_name", "village_name", "work_address"}) {
                data.putIfAbsent(key, "");
            }
            Accounts.Account owner = store.table(Accounts.class).byId(job.userid);
            data.put("userid", job.userid);
            data.put("clienttype", owner == null ? "0" : owner.clienttype);
            data.put("logo", owner == null ? "" : owner.logo);
            data.put("name", owner == null ? "" : owner.name);
            data.put("nickname", owner == null ? "" : owner.nickname);
            data.put("credit", String.valueOf(store.table(Evaluations.class).credit(job.userid)));
            // The agent who transferred the job (转单), shown to agents.
            Agents.Share share = store.table(Agents.class).shareOf(job.id);
            if (share != null) {
                Accounts.Account agent = store.table(Accounts.class).byId(share.agentId);
                Map<String, Object> agenter = new LinkedHashMap<>();
                agenter.put("userid", share.agentId);
                agenter.put("logo", agent == null ? "" : agent.logo);
                agenter.put("name", JobApi.name(agent));
                data.put("agenter_detail", agenter);
            }
            return data;
        });

        // 零工搜索提示 (JSON body): the titles and job types of the jobs the home list would show
        // that contain query_text, each once, the matched text marked; agent_type 1 only the jobs
        // that allow agents.
        b.route("/job/task/hint", call -> {
            String query = call.param("query_text");
            List<String> hints = new ArrayList<>();
            if (query != null && !query.trim().isEmpty()) {
                query = query.trim();
                for (Jobs.Job job : call.store().table(Jobs.class).all("job")) {
                    if (!"1".equals(job.status) || JobApi.expired(job)
                            || ("1".equals(call.param("agent_type")) && !"1".equals(job.field("is_allow_agent")))) {
                        continue;
                    }
                    for (String text : new String[]{job.field("task_title"), job.field("post_type_name")}) {
                        if (text.contains(query) && !hints.contains(text)) {
                            hints.add(text);
                        }
                    }
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String hint : hints) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("hint_text", hint);
                row.put("highlight", escape(hint).replace(escape(query), "<font color='#FF7E00'>" + escape(query) + "</font>"));
                rows.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", JobApi.page(rows, call.intParam("pagenum", 0), call.intParam("pagesize", 10)));
            return data;
        });

        // 可以邀请雇员去做的零工: the caller's listed jobs, not over and not full, that the worker
        // has no waiting application or invitation for and does not work on; newest first.
        b.route("/job/task/{uid}/invitelist", call -> {
            String userid = call.requireUser();
            Store store = call.store();
            String worker = call.require("employee_id", "该雇员不存在");
            if (store.table(Accounts.class).byId(worker) == null) {
                throw new ApiError("该雇员不存在");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Jobs.Job job : store.table(Jobs.class).all("job")) {
                if (job.userid.equals(userid) && "1".equals(job.status) && !JobApi.expired(job)
                        && JobApi.surplus(store, job) > 0 && !JobApi.waitingOrTaken(store, job, worker)) {
                    rows.add(JobApi.jobMap(store, job));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", JobApi.page(rows, call.intParam("pagenum", 0), call.intParam("pagesize", 10)));
            return data;
        });
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
