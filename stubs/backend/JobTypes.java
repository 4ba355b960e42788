/*
 * Part of the replacement of the company's HTTP API server: the dictionary of job types (cid, code,
 * name) that odd jobs and services are published under, that the job lists filter by (post_type is
 * the code) and that users pick as their preferences. It is the server's fixed catalogue.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JobTypes {

    public static class JobType {
        public final String cid;
        public final String ccode;
        public final String cname;

        JobType(String cid, String ccode, String cname) {
            this.cid = cid;
            this.ccode = ccode;
            this.cname = cname;
        }
    }

    private final List<JobType> types = new ArrayList<>();

    public JobTypes() {
        String[][] catalogue = {
                {"fuwuyuan", "服务员"}, {"baojie", "保洁"}, {"banyun", "搬运"}, {"cuxiao", "促销"},
                {"paidan", "派单"}, {"kuaidi", "快递配送"}, {"jiajiao", "家教"}, {"chushi", "厨师"},
                {"siji", "司机"}, {"weixiu", "安装维修"}, {"liyi", "礼仪模特"}, {"qita", "其他"}};
        for (int i = 0; i < catalogue.length; i++) {
            types.add(new JobType(String.valueOf(i + 1), catalogue[i][0], catalogue[i][1]));
        }
    }

    /** Every type in catalogue order. */
    public List<JobType> all() {
        return Collections.unmodifiableList(types);
    }

    public JobType byId(String cid) {
        for (JobType type : types) {
            if (type.cid.equals(cid)) {
                return type;
            }
        }
        return null;
    }
}
