/*
 * Pairs one Doctor and one Patient under the deleteOldMembers field.
 */
package cn.telveno.doctor.entity;

public class DeleteGroupMember {
    public DeleteGroupMemberData deleteOldMembers;

    public class DeleteGroupMemberData {
        public Doctor doctor;
        public Patient patient;
    }
}
