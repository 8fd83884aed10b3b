/*
 * Stand-in for the Kingdee EBG platform enum PaymentState: a payment's state.
 */
package kd.ebg.aqap.common.entity.biz.status;

public enum PaymentState {
    UNKNOWN, SUBMITED, FAIL, SUCCESS
}
