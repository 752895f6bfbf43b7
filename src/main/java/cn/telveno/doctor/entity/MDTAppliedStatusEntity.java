/*
 * Read-only model of an application's status reply: a code, an info text and a data block with an
 * int state, three long timestamps for creation, file confirmation and consultation finish, a
 * price string and a notice. The data block and both nested types implement Serializable, so a
 * parsed status can travel as one object, for example as an Intent extra.
 */
package cn.telveno.doctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Where an MDT application stands: its state, the dates it passed each step, the price and the
 * consultation notice once one is set.
 */
public class MDTAppliedStatusEntity {

    private String code;
    public String info;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Serializing this block also serializes the notice and its doctor list, which is why every
     * nested type here implements Serializable too; a non-serializable element would make writing
     * fail at runtime.
     */
    public static class DataEntity implements Serializable {
        /**
         * status is a bare int; this class gives its values no meaning.
         */
        private int status;
        private long createTime;
        private long confirmFilesTime;
        private long consultationFinishTime;
        /**
         * price is kept as text, so no arithmetic is done on it here.
         */
        private String price;
        private MdtOrderHasNoticeEntity mdtOrderHasNotice;

        public int getStatus() {
            return status;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getConfirmFilesTime() {
            return confirmFilesTime;
        }

        public long getConsultationFinishTime() {
            return consultationFinishTime;
        }

        public String getPrice() {
            return price;
        }

        public MdtOrderHasNoticeEntity getMdtOrderHasNotice() {
            return mdtOrderHasNotice;
        }

        /**
         * The consultation notice: when and where, the doctors taking part and remarks.
         */
        public static class MdtOrderHasNoticeEntity implements Serializable {
            private long time;
            private String site;
            private String remarks;
            private List<DoctorListEntity> doctorList;

            public long getTime() {
                return time;
            }

            public String getSite() {
                return site;
            }

            public String getRemarks() {
                return remarks;
            }

            public List<DoctorListEntity> getDoctorList() {
                return doctorList;
            }

            public static class DoctorListEntity implements Serializable {
                private String userName;

                public String getUserName() {
                    return userName;
                }
            }
        }
    }
}
