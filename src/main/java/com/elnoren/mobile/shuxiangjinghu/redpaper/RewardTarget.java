package com.elnoren.mobile.shuxiangjinghu.redpaper;

/**
 * What the reward lists ask the server for: the category of the source (8 a group topic, 9 a
 * note, otherwise the source type itself) and its id (the topic id for a topic).
 */
final class RewardTarget {

    static int category(RedPaperParam param) {
        String stype = param.getStype();
        if ("3".equals(stype)) {
            return 8;
        }
        if ("4".equals(stype)) {
            return 9;
        }
        try {
            return Integer.parseInt(stype);
        } catch (Exception e) {
            return 0;
        }
    }

    static String sid(RedPaperParam param) {
        if ("3".equals(param.getStype()) && param.getSid2() != null && param.getSid2().length() > 0) {
            return param.getSid2();
        }
        return param.getSid();
    }
}
