/*
 * An empty package-private class with no fields or methods.
 */
package cn.telveno.doctor.activity;

class UnusedPlaceholder {
}
