package cn.telveno.doctor.entity;

/**
 * A hospital of a district.
 */
public class Hospital {

    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
