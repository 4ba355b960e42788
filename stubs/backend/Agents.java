/*
 * Part of the replacement of the company's HTTP API server: what the agents and the companies keep
 * beside the jobs. The transfers (转单) of odd jobs with the transferring agent's cut and the
 * referral reward, and the clients a user brought in with an invitation link.
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A job that allows agents (is_allow_agent "1") is transferred once: the agent keeps wageOwn of
 * each unit of the wage and commissionOwn of each piece, and offers wageSubordinate and
 * commissionSubordinate to whoever spreads it (扩散); the worker is offered the rest. From then on
 * the job is in the agents' market (扩散) and no longer in the transfer list (转单).
 * <p>
 * A client is a user who registered through the invitation link of another user (the link's page
 * is outside the app); the inviter sees it among its companies (clienttype "1") or persons ("0").
 */
public class Agents {

    public static class Share {
        public String jobId;
        public String agentId;
        public BigDecimal wageOwn = BigDecimal.ZERO;
        public BigDecimal wageSubordinate = BigDecimal.ZERO;
        public BigDecimal commissionOwn = BigDecimal.ZERO;
        public BigDecimal commissionSubordinate = BigDecimal.ZERO;
    }

    public static class Invite {
        public String inviterId;
        public String userid;
    }

    private final Map<String, Share> sharesByJob = new LinkedHashMap<>();
    private final List<Invite> invites = new ArrayList<>();

    public Share share(String jobId, String agentId) {
        Share share = new Share();
        share.jobId = jobId;
        share.agentId = agentId;
        sharesByJob.put(jobId, share);
        return share;
    }

    /** The transfer of the job, or null when nobody transferred it. */
    public Share shareOf(String jobId) {
        return sharesByJob.get(jobId);
    }

    public void invite(String inviterId, String userid) {
        Invite invite = new Invite();
        invite.inviterId = inviterId;
        invite.userid = userid;
        invites.add(invite);
    }

    /** The users the inviter brought in, newest first. */
    public List<String> clientsOf(String inviterId) {
        List<String> out = new ArrayList<>();
        for (Invite invite : invites) {
            if (invite.inviterId.equals(inviterId)) {
                out.add(0, invite.userid);
            }
        }
        return out;
    }

    /** One of the two invited the other. */
    public boolean invited(String a, String b) {
        for (Invite invite : invites) {
            if ((invite.inviterId.equals(a) && invite.userid.equals(b)) || (invite.inviterId.equals(b) && invite.userid.equals(a))) {
                return true;
            }
        }
        return false;
    }
}
