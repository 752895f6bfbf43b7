/*
 * Serves as the data field of CodeData, pairing an integer count with a list of Time entries
 * through plain getters and setters.
 */
package cn.telveno.doctor.entity;

import java.util.List;

public class AddNumDate {
    private int count;

    private List<Time> visitTimes;

    public int getCount() {
        return count;
    }


    public List<Time> getVisitTimes() {
        return visitTimes;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setVisitTimes(List<Time> visitTimes) {
        this.visitTimes = visitTimes;
    }

}
