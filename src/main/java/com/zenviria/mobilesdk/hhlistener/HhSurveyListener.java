/*
 * Callback that receives the survey outcome as one boolean; HtApi.htGoSurvey passes it on.
 */
package com.zenviria.mobilesdk.hhlistener;

public interface HhSurveyListener {
    void surveyResult(boolean isSurvey);
}
