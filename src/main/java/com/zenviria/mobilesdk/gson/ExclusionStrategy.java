package com.zenviria.mobilesdk.gson;

import com.google.gson.FieldAttributes;

public interface ExclusionStrategy {

  /**
   * An interface that decides which fields and/or class to include or exclude from Gson's serialized
   * and de-serialized output.
   */
  public boolean shouldSkipField(FieldAttributes f);

  public boolean shouldSkipClass(Class<?> clazz);
}
