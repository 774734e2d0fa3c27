/*
 * Declares the Dagger graph that takes its bindings from AppModule and ApiModule and fills the
 * injectable members of each listed activity, dialog and fragment. Because the component is marked
 * @Singleton, scoped bindings from the modules are created once per component instance and reused
 * by every target injected through it.
 */
package com.belvenix.applets.easydictate.module;

import com.belvenix.applets.easydictate.activity.HomeActivity;
import com.belvenix.applets.easydictate.activity.ProfileActivity;
import com.belvenix.applets.easydictate.dialog.TranscriptAdapterDialog;
import com.belvenix.applets.easydictate.fragment.AddPatient;
import com.belvenix.applets.easydictate.fragment.AddPatientApp;
import com.belvenix.applets.easydictate.fragment.AppointmentFragment;
import com.belvenix.applets.easydictate.fragment.ArchiveFragment;
import com.belvenix.applets.easydictate.fragment.ForgotPasswordFragment;
import com.belvenix.applets.easydictate.fragment.LoginFragment;
import com.belvenix.applets.easydictate.fragment.LoginMultiUserFragment;
import com.belvenix.applets.easydictate.fragment.RegisterFragment;
import com.belvenix.applets.easydictate.fragment.SubmitedFragment;
import com.belvenix.applets.easydictate.fragment.TranscriptFragment;
import com.belvenix.applets.easydictate.fragment.TranscriptListFragment;
import com.belvenix.applets.easydictate.fragment.Transcript_newFragment;

import dagger.Component;

import javax.inject.Singleton;

/**
 * main component to inject module for component
 */

@Singleton
@Component(modules = {AppModule.class, ApiModule.class})
public interface ApiComponent {

    // Dagger picks each inject overload by its declared parameter type, so a subclass passed in
    // receives only the members of the declared class. A new screen that needs injection needs its
    // own overload here.
    void inject(HomeActivity homeActivity);

    void inject(ProfileActivity profileActivity);

    void inject(LoginFragment loginFragment);

    void inject(ForgotPasswordFragment forgotPasswordFragment);

    void inject(RegisterFragment registerFragment);

    void inject(AppointmentFragment appointmentFragment);

    void inject(ArchiveFragment archiveFragment);

    void inject(SubmitedFragment submitedFragment);

    void inject(TranscriptListFragment transcriptListFragment);

    void inject(TranscriptAdapterDialog transcriptAdapterDialog);

    void inject(TranscriptFragment transcriptFragment);

    void inject(AddPatient addPatient);

    void inject(AddPatientApp addPatientApp);

    void inject(Transcript_newFragment transcript_newFragment);

    void inject(LoginMultiUserFragment loginMultiUserFragment);
}
