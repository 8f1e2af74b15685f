package com.galbevo.auth.entity

/**
 * The step defaults to 1 while all three step objects must still be supplied, even before later
 * steps are reached.
 */
data class StepResult(
        //process step
        var step: Int = 1,
        // step 1
        var stepOne: StepOne,
        // step 2
        var stepTwo: StepTwo,
        // step 3
        var stepThree: StepThree
)
