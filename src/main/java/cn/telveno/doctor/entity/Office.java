package cn.telveno.doctor.entity;

/**
 * A department of a hospital.
 */
public class Office {

    /**
     * The id is a string here, so compare it with equals.
     */
    public String id;
    public String name;
    /** The department's name and id again, as the picker's own row listener reads them. */
    public String content;
    public String uuid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getUuid() {
        return uuid;
    }
}
