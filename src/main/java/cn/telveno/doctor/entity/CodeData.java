/*
 * Wraps a reply whose data is an AddNumDate; the Javadoc sample shows count and visitTimes nested
 * under data.
 */
package cn.telveno.doctor.entity;

public class CodeData {
    /**
     * code : 200
     * data : {"count":"1","visitTimes":[{"id":"7e388c8ae5fb4a39a7f6943b183f7687","startDate":"2016-3-12","endDate":"2016-4-12","doctorId":"912bcda255054a5aa831ead22dcb779b","num":null,"visitNum":"5","visitCost":"2000","isReserve":"0"}]}
     * info : 操作成功
     */

    private String code;
    /**
     * Typed as AddNumDate so the nested count and visitTimes map straight onto that class.
     */
    private AddNumDate data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(AddNumDate data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public AddNumDate getData() {
        return data;
    }
}
