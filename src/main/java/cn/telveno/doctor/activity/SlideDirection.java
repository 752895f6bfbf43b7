/*
 * Slide direction: right, left, or none (NO_SILDE).
 */
package cn.telveno.doctor.activity;

enum SlideDirection {RIGHT, LEFT, NO_SILDE};
