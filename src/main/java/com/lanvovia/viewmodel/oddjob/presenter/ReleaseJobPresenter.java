/*
 * Single callback delivering the job-release reply as a list of Strings.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import java.util.List;

/**
 * 发布零工回调
 */
public interface ReleaseJobPresenter {
    void ReleaseJobData(List<String> result);
}
