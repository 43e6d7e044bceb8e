/*
 * Wraps a list of OfflineFeedback entries. The no-argument constructor starts with an empty
 * ArrayList. The other constructor and the setter store the caller's list reference itself, so
 * later changes the caller makes show through here.
 */
package com.solderex.ftrfx.home.models.offlinefeedback;

import java.util.ArrayList;
import java.util.List;

public class OfflineFeedbacks {
    private List<OfflineFeedback> offlineFeedbackList;

    public OfflineFeedbacks() {
        offlineFeedbackList=new ArrayList<>();
    }

    public OfflineFeedbacks(List<OfflineFeedback> offlineFeedbackList) {
        this.offlineFeedbackList = offlineFeedbackList;
    }

    public List<OfflineFeedback> getOfflineFeedbackList() {
        return offlineFeedbackList;
    }

    public void setOfflineFeedbackList(List<OfflineFeedback> offlineFeedbackList) {
        this.offlineFeedbackList = offlineFeedbackList;
    }

    @Override
    public String toString() {
        // Delegates to the list's own toString. An empty list prints as
        // OfflineFeedbacks{offlineFeedbackList=[]}, and a null list prints as null.
        return "OfflineFeedbacks{" +
                "offlineFeedbackList=" + offlineFeedbackList +
                '}';
    }
}
