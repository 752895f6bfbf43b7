package cn.telveno.doctor.entity;

/**
 * The doctor's two certificate photos as stored on the server.
 */
public class PapersImg {

    /**
     * Two fixed slots, 1 and 2, rather than a list.
     */
    public String doctorCertificate1;
    public String doctorCertificate2;

    public String getDoctorCertificate1() {
        return doctorCertificate1;
    }

    public String getDoctorCertificate2() {
        return doctorCertificate2;
    }
}
