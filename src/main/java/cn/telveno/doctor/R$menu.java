/*
 * Holds integer IDs for the app's menu resources, each handed to MenuInflater.inflate together
 * with the Menu that receives its items.
 */
package cn.telveno.doctor;

public final class R$menu {
    public static final int delete_contact=0x7f0d0000;
    public static final int delete_message=0x7f0d0001;
    public static final int main=0x7f0d0002;
    /**
     * The menu_ constants are distinct menus with IDs 0x7f0d0003 to 0x7f0d000d, and inflating one
     * does not include the items of any other.
     */
    public static final int menu_contact_doctor_group_add=0x7f0d0003;
    public static final int menu_contact_doctor_group_list=0x7f0d0004;
    public static final int menu_mdtadd=0x7f0d0005;
    public static final int menu_mdtall_describtion=0x7f0d0006;
    public static final int menu_mdtapplied_detail=0x7f0d0007;
    public static final int menu_mdtgroup_add=0x7f0d0008;
    public static final int menu_mdtlist=0x7f0d0009;
    public static final int menu_my_mdt_list=0x7f0d000a;
    public static final int menu_self_all_mdt=0x7f0d000b;
    public static final int menu_self_all_mdtdetail=0x7f0d000c;
    public static final int menu_self_mdtlist=0x7f0d000d;
}
