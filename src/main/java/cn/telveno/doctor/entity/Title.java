package cn.telveno.doctor.entity;

/**
 * An entry of the data/position list (the form stores it as the doctor's job title).
 */
public class Title {

    /**
     * Both values are strings, including id.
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
