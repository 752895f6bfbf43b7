/*
 * Empty class with no fields or methods.
 */
package cn.telveno.doctor.view;

class EmptyHolder {
}
