// Stand-in for the com.smarteist.autoimageslider library, which no registry here serves:
// SIMPLETRANSFORMATION is the pager's own plain sideways slide.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
