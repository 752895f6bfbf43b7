/*
 * Models a reply carrying one case record: a code, an info message and a Data object with disease,
 * diagnosis, dates, hospital, medication and a list of Image entries.
 */
package cn.telveno.doctor.entity;

import java.io.Serializable;
import java.util.List;

public class CaseUpdateBean implements Serializable{
    public String code;
    public Data data;
    public String info;

/**
 * Serializing this bean also needs Image to be Serializable.
 */
public class Data implements Serializable{

    public String id;
    public String diseaseName;//":"","
    public String diagnosisMessage;//":"","
    public String diseaseDescription;//":"","
    public String createTime;//":"","
    public String visitTime;//":"","
    public String diagnosticInformation;//":"","
    public String hospitalName;
    public String departmentName;
    public String medication;//":"",
    public String patientHasDiseasePatientId;


    public List<Image> images;
    }
}
