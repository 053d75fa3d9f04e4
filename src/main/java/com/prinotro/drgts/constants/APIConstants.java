/*
 * Collects the endpoint addresses of a remote HTTP service as string constants that callers read
 * directly. Most entries join a path onto one of two shared prefixes: API_BASEURL for the api/
 * section, or API_BASEURL1 for the host root. Changing a prefix therefore moves every entry built
 * on it. Entries ending in '=' are incomplete, and the caller appends one value, such as an ID or
 * a language, to finish the query. Entries without a query string take no value in the URL.
 */
package com.prinotro.drgts.constants;

/**
 * Fields of an interface are implicitly public, static and final. Because these are compile-time
 * constant strings, the Java compiler copies their values into each class that reads them, so a
 * changed address takes effect only after those classes are recompiled as well.
 */
public interface APIConstants {

    /**
     * Written in full rather than built on a prefix, so editing either base address leaves this
     * entry unchanged.
     */
    String URL_HEALTH = "http://vendor.example/index.html";
	
    //Main URL
    String API_BASEURL = "https://api.health-service.example/api/";
    //Main Url
    String API_BASEURL1 = "https://api.health-service.example/";

    /**
     * Alias for the host root. Entries built on it that add 'api/' reach the same prefix as
     * API_BASEURL, so API_GETAGREEMENTPOST, which is root plus 'api/Register/UserAgreement',
     * equals API_BASEURL plus 'Register/UserAgreement'.
     */
    String API_AGREMENT=API_BASEURL1;

    /*Url For Signup */
    String API_SIGNUP = API_BASEURL + "Register/UserSignUp?prNumber=&phoneNumber=&deviceId=";
    /**
     * Holds the same text as API_SIGNUP. In both, prNumber and phoneNumber are left empty, so a
     * value appended to the end fills only deviceId.
     */
    String API_SIGNUP_USERUPDATE=API_BASEURL+"Register/UserSignUp?prNumber=&phoneNumber=&deviceId=";


     /*Url about Profiles */

    String API_PROFILE_VIEW = API_BASEURL + "Settings/UserProfileView?userId=";
    String API_PROFILE_REGISTRATION = API_BASEURL + "Register/SetupUserProfile";
    //Doctor Sign In
    String API_DOCTOR_LOGIN = API_BASEURL + "DoctorLogin/DoctorLogin";
    /**
     * A caller appends the doctor's ID directly, so appending 42 gives the base followed by
     * 'DoctorLogin/LogOut?DoctorId=42'.
     */
    String API_PROFILE_LOGOUT=API_BASEURL+"DoctorLogin/LogOut?DoctorId=";
    String API_CODE_BLUE_ALERT_EMERGENCY_ALERT=API_BASEURL+"EmergencyAlert/Get";




    /*Url for Department List */
    String API_LIST_GET_DEPARTMENT = API_BASEURL + "Settings/DepartmentList?language=";

    /*Url for Device Token */
    String API_GCM_REGISTRATION = API_BASEURL + "Settings/AddDeviceToken";

	/*Health Profile */

    /*Url For Recent Surgeries*/

    String API_LIST_SURGERY = API_BASEURL + "Settings/RecentSurgeryList?userId=";
    /**
     * The edit and add entries end without a query string, unlike the list entry above and the
     * delete entry below, which each expect one appended value.
     */
    String API_EDIT_SURGERY = API_BASEURL + "Settings/EditRecentSurgeries";
    String API_ADD_SURGERY = API_BASEURL + "Settings/AddRecentSurgeries";
    String API_DELETE_SURGERY = API_BASEURL + "Settings/DeleteRecentSurgeries?surgeryId=";


    /*Url for Health Conditions*/
    String API_LIST_HEALTHCONDITION = API_BASEURL + "Settings/HealthConditionList?userId=";
    String API_EDIT_HEALTHCONDITION = API_BASEURL + "Settings/EditHealthCondition";
    String API_ADD_HEALTHCONDITION = API_BASEURL + "Settings/AddHealthCondition";
    String API_DELETE_HEALTHCONDITION = API_BASEURL + "Settings/DeleteHealthCondition?conditionId=";


    /*Url for Test Reports*/
    String API_LIST_TESTREPORT = API_BASEURL + "Test/TestList?userId=";
    String API_EDIT_TESTREPORT = API_BASEURL + "Test/EditTestResult";
    String API_ADD_TESTREPORT = API_BASEURL + "Test/TestReport";
    String API_DELETE_TESTREPORT = API_BASEURL + "Test/DeleteTestResult?testResultId=";
    /**
     * Built on the host root, not on the api/ prefix, and ends with a slash, so appending
     * report.pdf gives root plus 'Assets/TestResult/report.pdf'.
     */
    String API_PDFURL = API_BASEURL1 + "Assets/TestResult/";
    String API_TESTREPORTDETAILS_GET=API_BASEURL+"Test/TestResultView?testResultId=";

    /*Url for Vaccinations*/
    String API_LIST_VACCINATION = API_BASEURL + "Settings/VaccinationList?userId=";
    String API_EDIT_VACCINATION = API_BASEURL + "Settings/EditVaccination";
    String API_ADD_VACCINATION = API_BASEURL + "Settings/AddVaccination";
    String API_DELETE_VACCINATION = API_BASEURL + "Settings/DeleteVaccination?vaccinationId=";

    /*Url for Allergy*/
    String API_LIST_ALLERGIES = API_BASEURL + "Settings/AllergyList?userId=";
    String API_EDIT_ALLERGIES = API_BASEURL + "Settings/EditAllergy";
    String API_ADD_ALLERGIES = API_BASEURL + "Settings/AddAllergy";
    String API_DELETE_ALLERGIES = API_BASEURL + "Settings/DeleteAllergy?allergyId=";

    /*Url for Medication*/
    String API_LIST_MEDICATION = API_BASEURL + "Settings/MedicationList?userId=";
    String API_EDIT_MEDICATION = API_BASEURL + "Settings/EditMedication";
    String API_ADD_MEDICATION = API_BASEURL + "Settings/AddMedication";
    String API_DELETE_MEDICATION = API_BASEURL + "Settings/DeleteMedication?medicationId=";

    /* Visit haistory and Discharge Summary */
    String API_VISTCATEGORY=API_BASEURL+"Patient/InvestigationCategory";
    String API_DETAILSDISCHARGESUMMARY=API_BASEURL+"Patient/DischargeSummaryList?PatientRecordId=";
    String API_DETAILSVISTCATEGORY=API_BASEURL+"Patient/VisitHistoryList?PatientRecordId=";
    String API_NEWVISTCATEGORY=API_BASEURL+"Patient/AddVisitHistory";
    String API_ADDDISCHARGE=API_BASEURL+"Patient/AddDischargeSummary";





    /* Profile Image Url*/
    String API_PROFILEIMAGE_URL1 = API_BASEURL1;
    /**
     * Like the profile image entry above, this sits on the host root rather than under api/, and a
     * caller appends a path after 'Image/'.
     */
    String API_HELTHRECORD_URL = API_BASEURL1+ "Image/";


    /* HOspital Image Url*/
    String API_IMAGE = "https://web.health-service.example/";
    /**
     * Points at a different host from both base prefixes; API_IMAGE_URL3 is a second name for the
     * same value.
     */
    String API_IMAGE_URL3 = API_IMAGE;


    /*Url for terms of use */
    String API_TERMS_OF_USE = API_BASEURL + "/TermsOfUse/TermsOfUseGet?language=";
    String API_ABOUT_HOSPITAL = API_BASEURL + "/Settings/AboutHospital?language=";

    /*Url for Doctors deatils */
    String API_LIST_GET_DOCTORS_TIMESLOT = API_BASEURL + "Appointment/AppointmentTimeSlotList?UserId=";
    String API_DOCTORSLIST=API_BASEURL+"Doctor/LoggedInDocters";
    String API_DOCTORTIMESLOT=API_BASEURL+"Appointment/AvailableTimeSlotList?DoctorId=";
    String API_ADDTIMESLOT=API_BASEURL+"Appointment/AddTimeSlots";
    String API_DOCTORTODOCTOR=API_BASEURL+"Doctor/GetNonScheduledIds?OpenTokDoctorId=";
    String API_DOCTORVIDEOSTOP=API_BASEURL+"Doctor/StopNonScheduledCall";

	/* OpenTokbox */
    String API_OPENTOCKBOX=API_BASEURL+"Settings/Opentoksettings";


    /*HealthTracker GetList */

    String API_GET_TRACKERLIST= API_BASEURL +"HealthTracker/TrackerTypeList";
    String API_ADD_HEALTHTRACKER=API_BASEURL+"HealthTracker/AddHealthTracker";
    String API_GETLOG_HEALTHTRACKER=API_BASEURL+"HealthTracker/HealthTrackerList";
    String API_GETHEALTHTRACKER_RECENTLIST=API_BASEURL+"HealthTracker/HealthTrackerLatestRecord?PatientrecordId=";



    /* Doctor RecordView ApI */

    String API_DOCTORS_PATIENTS=API_BASEURL+"DoctorLogin/AppUsersList";



    /* Drgts Url */
    String API_DOCTORLIST_FILTERBY_DEPARTMENT=API_BASEURL+"/Settings/Department_DoctotList?DepartmentId=";
    String API_DOCTORLIST_FILTERBY_TYPE=API_BASEURL+"Settings/DoctorList?TypeId=";

    /*Url about DEveloper */
    String API_ABOUT_DEVELOPER = API_BASEURL + "/Settings/Getdeveloper?language=";

    /*about doctor Appointments */
    String API_DOCTORS_APOINTMENTS=API_BASEURL+"DoctorLogin/AppointmentList?DoctorId=";
    String API_DOCTORS_PATIENTS_SEARCH=API_BASEURL+"DoctorLogin/PatientList?DoctorId=";
    String API_DOCTORS_APPOINTMENT_DONE=API_BASEURL+"DoctorLogin/StopVideoSessionbyDoctor";
    String API_DOCTORS_PATIENTS_SESSIONS=API_BASEURL+"DoctorLogin/Start_Session?AppointmentId=";
    /**
     * These call entries carry no query string, unlike the session and token entries around them,
     * which end in '=' for an appended appointment or doctor ID.
     */
    String API_PATIENT_CALL=API_BASEURL+"Patient/CallToPatient";
    String API_PATIENT_STOPCALL=API_BASEURL+"Patient/StopCall";
    String API_DOCTORS_CALL=API_BASEURL+"Doctor/CallToDoctor";

    /* Appointments */
    String API_APPOINMENT_ADD_APPOINMENTS=API_BASEURL+"/Appointment/AddAppointment";
    String API_APPOINMENT_CANCEL_APPOINMENTS=API_BASEURL+"Appointment/DeleteAppoinment?AppointmentId=";
    /**
     * Appending an appointment ID completes the query, so 7 gives the base followed by
     * 'Appointment/VideoAppointmentToken?AppointmentId=7'.
     */
    String API_APPOINMENT_GET_TOCKENS=API_BASEURL+"Appointment/VideoAppointmentToken?AppointmentId=";

    /*Notificatuibs */
    String API_NOTIFICATIONS_GETLIST=API_BASEURL+"Notifications/NotificationList?type=2";

    /*Vault*/
    String API_GETAGREEMENT=API_AGREMENT+"home/Agreement?UserId=";
    String API_GETAGREEMENTPOST=API_AGREMENT+ "api/Register/UserAgreement";
    String API_GETINTAKEFORM=API_AGREMENT+ "/intakeform/index?id=";
    String API_GETINTAKEFORMSUCCESS=API_AGREMENT+ "/intakeform/IntakeSuccess";
    String API_GETAGREEMENTSUCCESS=API_AGREMENT+ "home/AgreementSuccess";
    /**
     * This api/PokitDok group sits under the host root plus 'api/', the same prefix API_BASEURL
     * holds. Only the authorization list entry at the end ends in '=' and needs an appended record
     * ID.
     */
    String API_GETCERTIFICATIONTYPES=API_AGREMENT+ "api/PokitDok/EventCategory";
    String API_GETSERVICETYPES=API_AGREMENT+ "api/PokitDok/ServiceType";
    String API_POSTAUTHORIZATION=API_AGREMENT+ "api/PokitDok/AuthorizationRequest";
    String API_GETCTPCODEDETAILS=API_AGREMENT+ "api/PokitDok/MedicalProcedureCode";
    String API_AUTHLIST=API_AGREMENT+ "api/PokitDok/AuthorizationList?PatientRecordId=";
}
