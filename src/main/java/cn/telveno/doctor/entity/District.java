package cn.telveno.doctor.entity;

/**
 * A city or district of a province in the hospital picker.
 */
public class District {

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
