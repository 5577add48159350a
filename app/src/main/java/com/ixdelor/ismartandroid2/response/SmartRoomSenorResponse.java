package com.ixdelor.ismartandroid2.response;

/**智能灯码回应; callers read only the func.*/
public class SmartRoomSenorResponse extends Status {
}
