/*
 * Lists the units a frequency can be counted in: hours, days, or none.
 */
package com.rennovan.easytouch.open.frequency;

public enum FrequencyUnit {
  HOUR,
  DAYS,
  NONE
}
