/*
 * Declares no attribute IDs, so the class has no members to reference.
 */
package cn.telveno.doctor;

public final class R$attr {
}
