package cn.telveno.doctor.entity;

/**
 * A province in the hospital picker.
 */
public class Province {

    /**
     * Both values are strings, including id; compare them with equals.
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
