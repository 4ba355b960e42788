/*
 * Part of the replacement of the company's HTTP API server: the evaluations the two sides of an
 * order give each other, and each user's credit (诚信值).
 */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An evaluation is given once per order and side, after the order is done (Orders status 40): by
 * the hirer of the worker (ctype "0") or by the worker of the hirer. score is 1 to 5 stars, items
 * the tags picked (EVALUATE_ITEMS), content the words.
 * <p>
 * Credit starts at 100. A 5-star evaluation adds 1, a 1- or 2-star one takes 1; a forced stop the
 * user chose to pay with credit takes the points given (OrderFlow).
 */
public class Evaluations {

    public static final int BASE_CREDIT = 100;

    public static class Evaluation {
        public String id;
        public String orderId;
        /** "j" odd-job order, "s" service order. */
        public String btype;
        public String fromUser;
        public String toUser;
        public int score;
        public String items = "";
        public String content = "";
        public long createTime;
    }

    private final List<Evaluation> evaluations = new ArrayList<>();
    private final Map<String, Integer> deductions = new HashMap<>();
    private int nextId = 1;

    public Evaluation add(String orderId, String btype, String fromUser, String toUser, int score, String items, String content) {
        Evaluation evaluation = new Evaluation();
        evaluation.id = String.valueOf(nextId++);
        evaluation.orderId = orderId;
        evaluation.btype = btype;
        evaluation.fromUser = fromUser;
        evaluation.toUser = toUser;
        evaluation.score = score;
        evaluation.items = items == null ? "" : items;
        evaluation.content = content == null ? "" : content;
        evaluation.createTime = System.currentTimeMillis();
        evaluations.add(evaluation);
        return evaluation;
    }

    /** The evaluation one user gave on an order, or null. */
    public Evaluation of(String orderId, String fromUser) {
        for (Evaluation evaluation : evaluations) {
            if (evaluation.orderId.equals(orderId) && evaluation.fromUser.equals(fromUser)) {
                return evaluation;
            }
        }
        return null;
    }

    /** The evaluations a user received, newest first. */
    public List<Evaluation> received(String userid) {
        List<Evaluation> out = new ArrayList<>();
        for (int i = evaluations.size() - 1; i >= 0; i--) {
            if (evaluations.get(i).toUser.equals(userid)) {
                out.add(evaluations.get(i));
            }
        }
        return out;
    }

    public void deduct(String userid, int points) {
        deductions.merge(userid, points, Integer::sum);
    }

    public int credit(String userid) {
        int credit = BASE_CREDIT - deductions.getOrDefault(userid, 0);
        for (Evaluation evaluation : evaluations) {
            if (evaluation.toUser.equals(userid)) {
                if (evaluation.score >= 5) {
                    credit++;
                } else if (evaluation.score <= 2) {
                    credit--;
                }
            }
        }
        return credit;
    }
}
