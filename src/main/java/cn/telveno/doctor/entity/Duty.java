package cn.telveno.doctor.entity;

/**
 * An entry of the data/jobtitle list (the form stores it as the doctor's position).
 */
public class Duty {

    /**
     * Public and writable; the getters add no checks.
     */
    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
