/*
 * Call outcomes that select the text BaseCallActivity saves for a call.
 */
package cn.telveno.doctor.activity;

enum CallState {CANCED, NORMAL, REFUESD, BEREFUESD, UNANSWERED, OFFLINE, NORESPONSE, BUSY};
