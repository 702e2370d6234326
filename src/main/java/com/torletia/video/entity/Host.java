/*
 * Holds three server base addresses: one for video links, one for the mobile back end and one for
 * voting. The only constructor takes all three, so no Host exists without them being passed,
 * though any of them may be null. The setters can replace each address afterwards.
 */
package com.torletia.video.entity;

public class Host {
    private String ip_yisai_video;//视频链接主机
    private String ip_mobile;//客户端后台
    private String ip_vote;//投票相关信息

    /**
     * Arguments are assigned in parameter order, so swapping two arguments at a call site silently
     * swaps the hosts.
     */
    public Host(String ip_yisai_video, String ip_mobile, String ip_vote) {
        this.ip_yisai_video = ip_yisai_video;
        this.ip_mobile = ip_mobile;
        this.ip_vote = ip_vote;
    }

    public String getIp_yisai_video() {
        return ip_yisai_video;
    }

    public void setIp_yisai_video(String ip_yisai_video) {
        this.ip_yisai_video = ip_yisai_video;
    }

    public String getIp_mobile() {
        return ip_mobile;
    }

    public void setIp_mobile(String ip_mobile) {
        this.ip_mobile = ip_mobile;
    }

    public String getIp_vote() {
        return ip_vote;
    }

    public void setIp_vote(String ip_vote) {
        this.ip_vote = ip_vote;
    }

    /**
     * Prints each address in single quotes, so a null address appears as 'null'.
     */
    @Override
    public String toString() {
        return "Host{" +
                "ip_yisai_video='" + ip_yisai_video + '\'' +
                ", ip_mobile='" + ip_mobile + '\'' +
                ", ip_vote='" + ip_vote + '\'' +
                '}';
    }
}
