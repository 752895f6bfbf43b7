/*
 * Holds one weekly schedule row as five Strings (an id, a day, and morning, afternoon and evening
 * values), each read and written through a plain getter and setter with no checks.
 */
package cn.telveno.doctor.entity;

public class Time {
    private String id;
    private String weeksDay;
    private String weeksMorning;
    private String weeksEvening;
    /**
     * The field and its accessors share this spelling, so code using them must write it as it
     * stands.
     */
    private String weeksAfternonn;

    /**
     * The only constructor takes no arguments, so an instance starts with all five fields null and
     * is filled through setters.
     */
    public Time() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWeeksDay() {
        return weeksDay;
    }

    public void setWeeksDay(String weeksDay) {
        this.weeksDay = weeksDay;
    }

    public String getWeeksMorning() {
        return weeksMorning;
    }

    public void setWeeksMorning(String weeksMorning) {
        this.weeksMorning = weeksMorning;
    }

    public String getWeeksEvening() {
        return weeksEvening;
    }

    public void setWeeksEvening(String weeksEvening) {
        this.weeksEvening = weeksEvening;
    }

    public String getWeeksAfternonn() {
        return weeksAfternonn;
    }

    public void setWeeksAfternonn(String weeksAfternonn) {
        this.weeksAfternonn = weeksAfternonn;
    }
}
