/*
 * Patient contact record with public fields whose equals and hashCode both read the same eleven
 * strings through fields(), which keeps the two consistent.
 */
package cn.telveno.doctor.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 本地数据库中的患者联系人（表contact_patient_info）。相等比较用除isChecked以外的全部字段
 */
public class PatientDBInfo implements Serializable {
    public String id;
    public String userName;
    public String openId;
    public String sex;
    public String age;
    public String photo;
    public String phone;
    public String easemobNickname;
    public String easemobUserName;
    public String provinceName;
    public String groupId;
    public boolean isChecked;

    /**
     * The array order must stay the same across calls; adding a field here changes equality and
     * the hash together.
     */
    private String[] fields() {
        return new String[]{id, userName, openId, sex, age, photo, phone, easemobNickname,
                easemobUserName, provinceName, groupId};
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(fields());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        String[] mine = fields();
        String[] other = ((PatientDBInfo) obj).fields();
        for (int i = 0; i < mine.length; i++) {
            // TextUtils.equals counts two nulls as equal, so records missing the same fields still
            // match, and two records that differ only in isChecked are equal and hash alike.
            if (!TextUtils.equals(mine[i], other[i]))
                return false;
        }
        return true;
    }
}
