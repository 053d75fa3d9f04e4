/*
 * Gathers the key strings used to read and write fields of JSON objects exchanged with the remote
 * service, grouped by record type. JSON member names are compared as exact strings, case included,
 * so each value must match the field name exactly as written. Several constants under different
 * names hold the same key, such as 'DoctorId' or 'Image'. They stay separate fields, so editing
 * one changes only the code that reads that constant.
 */
package com.prinotro.drgts.constants;

/**
 * The public static final modifiers written on each field repeat what an interface field already
 * is, and each value is inlined into the classes that use it.
 */
public interface JsonTagConstants {
    /**
     * Unlike every other key here, this one is all upper case with an underscore, and lookups must
     * use it exactly so.
     */
    public static final String JSON_OPENTOCKBOX="API_KEY";

    /* MESSAGE*/
    public static final String JSON_SUCCESS = "Success";
    /**
     * Same text as JSON_MESSAGE_TAG further down, so either constant finds the same field.
     */
    public static final String JSON_MESSAGE = "Message";




   /* Cation blue alert*/
    public static final String JSON_CBA_EMERGENCY_ALERT = "EmergencyAlertsId";
    /**
     * 'MobileNumber' here and 'PhoneNumber' below are distinct keys naming two separate fields;
     * JSON_PATIENT_PHONE also maps to 'MobileNumber'.
     */
    public static final String JSON_CBA_MOBILE_NUMBER = "MobileNumber";
    public static final String JSON_CBA_IS_ACTIVE = "IsActive";
    public static final String JSON_CBA_EMAIL = "Email";
    public static final String JSON_CBA_PHONE_NUMBER = "PhoneNumber";

    /*Department */
    public static final String JSON_DEPARTMENT_ID = "DepartmentId";
    public static final String JSON_DEPARTMENT_NAME = "DepartmentName";
    /**
     * 'Description' is shared with the hospital and doctor groups, and 'Image' below with the
     * hospital, doctor, patient and test report groups.
     */
    public static final String JSON_DEPARTMENT_DESCRIPTION = "Description";
    public static final String JSON_DEPARTMENT_IMAGE = "Image";



    /*Hosptal Listing */
    public static final String JSON_HOSPITAL_ID = "AboutHospitalId";
    public static final String JSON_HOSPITAL_DESC = "Description";
    public static final String JSON_HOSPITAL_LOCATIONS = "HospitalLocations";
    public static final String JSON_HOSPITAL_IMAGE = "Image";
    /**
     * The link keys 'GooglePlus', 'TwitterUrl' and 'FacebookUrl', and the Latitude and Longitude
     * keys, reappear with the same strings in the developer group.
     */
    public static final String JSON_HOSPITAL_FB_URL = "FacebookUrl";
    public static final String JSON_HOSPITAL_GPLUS_URL = "GooglePlus";
    public static final String JSON_HOSPITAL_TWITTER_URL = "TwitterUrl";
    public static final String JSON_HOSPITAL_WEB_URL = "WebsiteUrl";
    public static final String JSON_HOSPITAL_LAT = "Latitude";
    public static final String JSON_HOSPITAL_LONG = "Longitude";
    public static final String JSON_HOSPITAL_EMAIL = "Email";
    public static final String JSON_HOSPITAL_VIMEO = "Vimeo";
    public static final String JSON_HOSPITAL_ADDRESS = "Address";
    public static final String JSON_HOSPITAL_PHONE_NUMBER = "PhoneNumber";



    /* Healthy Profile  */

    public static final String JSON_SURGERY_ID = "SurgeryId";
    public static final String JSON_SURGERY_NAME = "SurgeryName";
    public static final String JSON_SURGERY_DATE = "SurgeryDate";
    /**
     * The key is 'ImplantsDevices', so a lookup spelled any other way reads a different field.
     */
    public static final String JSON_SURGERY_IMPLANTDEVICES = "ImplantsDevices";
    public static final String JSON_SURGERY_DONEBY = "SurgeryDoneBy";
    public static final String JSON_SURGERY_NOTES = "SurgeryNotes";

    /*Health Condition*/
    public static final String JSON_HEALTHCONDITION_ID = "ConditionId";
    /**
     * Health condition keys are short generic names: 'Name', 'Status' and 'Notes' also occur in
     * other groups, so the object being read, not the key, tells which record a value belongs to.
     */
    public static final String JSON_HEALTHCONDITION_NAME = "Name";
    public static final String JSON_HEALTHCONDITION_STATUS = "Status";
    public static final String JSON_HEALTHCONDITION_NOTE = "Notes";
    /**
     * The doctor for a condition is read under 'TreatedBy', and the diagnosis date under
     * 'DiagnosedOn', a key the allergy group also uses.
     */
    public static final String JSON_HEALTHCONDITION_DOCTOR = "TreatedBy";
    public static final String JSON_HEALTHCONDITION_DATE = "DiagnosedOn";


    /*Doctors Details*/

    public static final String JSON_DOCTORS_ID = "DoctorId";
    public static final String JSON_DOCTORS_DEPARTMENT_ID = "DepartmentId";
    public static final String JSON_DOCTORS_APPOINTMENTTYPE_ID = "AppointmentTypeId";
    /**
     * This, JSON_DOCTOR_NAME and JSON_DOCTOR_FIRST_NAME all hold 'DoctorName', while
     * JSON_DOCTORS_FULLNAME reads a separate 'FullName' field.
     */
    public static final String JSON_DOCTORS_NAME = "DoctorName";
    public static final String JSON_DOCTORS_FULLNAME="FullName";
    public static final String JSON_DOCTORS_DESCRIPTION = "Description";
    public static final String JSON_DOCTORS_ADDRESS = "Address";
    public static final String JSON_DOCTORS_IMAGE = "Image";
    public static final String JSON_DOCTORS_LOGIN_ID = "DoctorLoginId";
    public static final String JSON_DOCTORS_LICENCENUMBER = "LicenceNumber";
    public static final String JSON_DOCTORS_PHONENUMBER = "PhoneNumber";
    public static final String JSON_DOCTORS_USERNAME = "UserName";

    /*Test Reports*/
    public static final String JSON_TESTREPORT_ID = "TestResultId";
    public static final String JSON_TESTREPORT_NAME = "TestName";
    public static final String JSON_TESTREPORT_NOTES = "Notes";
    public static final String JSON_TESTREPORT_RESULTS = "Result";
    /**
     * 'ResultFiles' and 'FileNumber' below are two different keys, both distinct from 'Result'.
     */
    public static final String JSON_TESTREPORT_RESULTSFILE = "ResultFiles";
    public static final String JSON_TESTREPORT_IMAGE = "Image";
    public static final String JSON_TESTREPORT_DATE = "Date";
    public static final String JSON_TESTREPORT_FILE = "FileNumber";

    /*Vaccination*/
    public static final String JSON_VACCINE_ID = "VaccinationId";
    public static final String JSON_VACCINE_NAME = "VaccinationName";
    public static final String JSON_VACCINE_DATE = "VaccinationDate";
    public static final String JSON_VACCINE_DETAILS= "VaccinationDetails";
    public static final String JSON_VACCINE_FOR = "VaccinationFor";
    public static final String JSON_VACCINE_LOT = "LotNumber";
    public static final String JSON_VACCINE_NOTES = "Notes";

    /*Allergy*/

    public static final String JSON_ALLERGIES_ID = "AllergyId";
    public static final String JSON_ALLERGIES_NAME = "AllergyName";
    public static final String JSON_ALLERGIES_DATE = "DiagnosedOn";
    /**
     * The key is spelled 'Occurence', and lookups must use that spelling exactly.
     */
    public static final String JSON_ALLERGIES_OCCURENCE = "Occurence";
    public static final String JSON_ALLERGIES_MEDICATION = "Medication";
    public static final String JSON_ALLERGIES_REACTION = "Reaction";
    public static final String JSON_ALLERGIES_TRIGGER = "TriggeredBy";
    /**
     * Allergy notes sit under 'AdditionalNotes', not the plain 'Notes' key used by the condition,
     * test report and vaccination groups.
     */
    public static final String JSON_ALLERGIES_NOTES = "AdditionalNotes";

    /* Medication*/
    public static final String JSON_MEDICATION_ID = "MedicationId";
    public static final String JSON_MEDICATION_NAME = "MedicineName";
    public static final String JSON_MEDICATION_FORM = "MedicineForm";
    public static final String JSON_MEDICATION_STRENGTH = "MedicineStrength";
    /**
     * 'MedicineStrengthForm' and 'QuantityForm' are keys of their own, separate from
     * 'MedicineStrength' and 'Quantity'.
     */
    public static final String JSON_MEDICATION_MEDICINESTRENGTHFORM = "MedicineStrengthForm";
    public static final String JSON_MEDICATION_QUANTITY = "Quantity";
    public static final String JSON_MEDICATION_QUANTITYFORM = "QuantityForm";
    public static final String JSON_MEDICATION_WHEN = "MedicineWhen";
    public static final String JSON_MEDICATION_TAKING = "MedicineTaking";
    public static final String JSON_MEDICATION_INSTRUCTION = "GeneralInstruction";
    public static final String JSON_MEDICATION_STARTDATE = "StartDate";
    public static final String JSON_MEDICATION_ENDDATE = "EndDate";
    public static final String JSON_MEDICATION_LONGTERM = "LongTerm";
    public static final String JSON_MEDICATION_ILLNESS = "Illness";
    /**
     * Reads 'PatientVisitHistoryId', a key no other constant in this interface holds.
     */
    public static final String JSON_MEDICATION_VISITHISTORYID = "PatientVisitHistoryId";
    public static final String JSON_MEDICATION_USER_ID = "UserId";

    /*
    * Tags
    * */

    public static final String JSON_PATIENTS_RECORD_ID = "PatientRecordId";
    /**
     * 'PatientRecordNumber' is also held by JSON_DOCTORS_PATIENT_RECORDNO, and 'PatientRecordId'
     * by JSON_APPOINMENT_PATIENTRECORDID.
     */
    public static final String JSON_PATIENTS_RECORD_NO = "PatientRecordNumber";
    public static final String JSON_PATIENTS_FIRST_NAME = "FirstName";
    public static final String JSON_PATIENTS_LAST_NAME = "LastName";
    public static final String JSON_PATIENTS_IMAGE = "Image";


    public static final String JSON_DOCTOR_ID = "DoctorId";
    public static final String JSON_DOCTOR_NAME = "DoctorName";
    public static final String JSON_DOCTOR_IMAGE = "Image";
    public static final String JSON_DOCTOR_DESCRIPTION = "Description";
    /**
     * Despite the name, this holds 'DoctorName', the same key as JSON_DOCTOR_NAME; there is no
     * separate first-name key here.
     */
    public static final String JSON_DOCTOR_FIRST_NAME = "DoctorName";
    public static final String JSON_DOCTOR_DEPARTMENT_ID = "DepartmentId";
    public static final String JSON_DOCTOR_DEPARTMENT_NAME = "DepartmentName";
    /**
     * Another 'DepartmentName' alias, identical in value to JSON_DOCTOR_DEPARTMENT_NAME.
     */
    public static final String JSON_DOCTOR_DEPATMENT = "DepartmentName";
    public static final String JSON_DOCTOR_RATING = "Rating";
    public static final String JSON_DOCTOR_APPT_TYPE="AppointmentType";
    public static final String JSON_DOCTOR_APPT_TYPE_ID="AppointmentTypeId";


    public static final String JSON_APPOINMENT_FREECALL = "IsFreecall";
    public static final String JSON_APPOINMENT_DOCTORISCHECKED= "IsCheckedAgreement";



    /**
     * The doctor status is read from 'IsDeviceActive', not from a key named Status.
     */
    public static final String JSON_DOCTOR_STATUS = "IsDeviceActive";

    /**
     * These double-underscore names repeat the 'Image' and 'DoctorId' keys already held by
     * JSON_DOCTOR_IMAGE and JSON_DOCTOR_ID.
     */
    public static final String JSON_DOCTOR__IMAGE = "Image";
    public static final String JSON_DOCTOR__ID = "DoctorId";


    public static final String JSON_LIVE_SESSION_TOKEN_ID = "TokenId";
    public static final String JSON_LIVE_SESSION_SESSION_ID = "SessionId";
    public static final String JSON_LIVE_SESSION_WEBTOKEN = "WebToken";
    /**
     * The key is spelled 'OpenTokPatienId', while the doctor side below uses 'OpenTokDoctorId',
     * and each must be matched exactly.
     */
    public static final String JSON_LIVE_PATIENTOPENTOK= "OpenTokPatienId";
    public static final String JSON_LIVE_OPENTOK= "OpenTokDoctorId";

    public static final String JSON_PATIENT_EMAIL= "EmailId";
    public static final String JSON_PATIENT_GENDER= "Gender";
    public static final String JSON_PATIENT_DOB= "DateOfBirth";
    public static final String JSON_PATIENT_PHONE= "MobileNumber";
    public static final String JSON_DOCTORS_RATING = "Rating";
    public static final String JSON_DOCTORS_APPOINTMENTTYPE="AppointmentType";
    public static final String JSON_DOCTORS_CHILDTYPE="ChildType";
    public static final String JSON_DOCTORS_DEPARTMENT_NAME="DepartmentName";
    public static final String JSON_DOCTORS_PATIENT_NAME="PatientName";
    public static final String JSON_DOCTORS_PATIENT_RECORDNO="PatientRecordNumber";



    /**
     * Holds 'ChildType', the same key as JSON_DOCTORS_CHILDTYPE.
     */
    public static final String JSON_DOCTOR_CHILD_TYPE="ChildType";



    /*SuccessMessages */
    public static final String JSON_MESSAGE_TAG = "Message";



    /*About about Devoloper JSON Tags */

    public static final String JSON_DEVELOPER_ID = "DeveloperId";
    public static final String JSON_DEVELOPER_NAME = "Name";
    /**
     * These two keys contain underscores, 'About_Short' and 'About_Long', unlike the camel-cased
     * keys elsewhere.
     */
    public static final String JSON_DEVELOPER_ABOUT_SHORT = "About_Short";
    public static final String JSON_DEVELOPER_ABOUT_LONG = "About_Long";
    public static final String JSON_DEVELOPER_CONTACT_INFO = "ContactInfo";
    public static final String JSON_DEVELOPER_STATUS = "Status";

    public static final String JSON_DEVELOPER_GPLUS_URL = "GooglePlus";
    public static final String JSON_DEVELOPER_TWITTER_URL = "TwitterUrl";

    public static final String JSON_DEVELOPER_FB_URL = "FacebookUrl";
    public static final String JSON_DEVELOPER_LAT = "Latitude";
    public static final String JSON_DEVELOPER_LONG = "Longitude";

    /* Apoinment Menu*/

    public static final String JSON_APPOINMENT_APPOINMENT_STATUS = "AppointmentStatus";
    public static final String JSON_APPOINMENT_APPT_ID = "AppointmentId";
    public static final String JSON_APPOINMENT_DURATION = "Duration";
    public static final String JSON_APPOINMENT_ORDERID = "OrderId";

    public static final String JSON_APPOINMENT_DOCTOR_ID = "DoctorId";
    public static final String JSON_APPOINMENT_PATIENTRECORDID = "PatientRecordId";

    /**
     * 'Status' here and 'AppointmentStatus' in JSON_APPOINMENT_APPOINMENT_STATUS are distinct keys
     * naming two separate fields.
     */
    public static final String JSON_APPOINMENT_STATUS = "Status";

    /* Schedule setup*/
    public static final String JSON_SCHEDULE_TIMESLOTID="TimeId";
    public static final String JSON_SCHEDULE_TIMESLOT="Time";
    /**
     * Holds the key 'IsSelected', whatever the constant name suggests; 'IsBooked' below is a
     * separate field.
     */
    public static final String JSON_SCHEDULE_TIMESLOTISAVALBLE="IsSelected";
    public static final String JSON_SCHEDULE_TIMESLOTISBOOKED="IsBooked";
    /**
     * 'StartTime', 'EndTime' and 'DayId' are shared with the appointment scheduling group, so both
     * groups read the same field names.
     */
    public static final String JSON_SCHEDULE_STARTTIME="StartTime";
    public static final String JSON_SCHEDULE_ENDTIME="EndTime";
    public static final String JSON_SCHEDULE_DAYID="DayId";

    /* Appoinment Scheduleing*/
    public static final String JSON_APPOINMENT_START_TIME="StartTime";
    public static final String JSON_APPOINMENT_END_TIME="EndTime";
    public static final String JSON_APPOINMENT_TYPE="Type";
    public static final String JSON_APPOINMENT_DEPARTMENT_ID="DepartmentId";
    public static final String JSON_APPOINMENT_DEPARTMENT_NAME="DepartmentName";
    public static final String JSON_APPOINMENT_DEPARTMENT="Department";
    /**
     * The doctor is read here under 'Doctor', and the department under 'Department', distinct from
     * the 'DoctorName' and 'DepartmentName' keys used elsewhere.
     */
    public static final String JSON_APPOINMENT_DOCTOR_NAME = "Doctor";
    public static final String JSON_APPOINMENT_APPOINMENT_REASON = "Reason";

    public static final String JSON_APPOINMENT_APPOINMENT_DATE = "AppointmentDate";
    public static final String JSON_APPOINMENT_DAY_ID = "DayId";


    public static final String JSON_APPOINMENT_APPOINMENT_COUNTRYID = "CountryId";
    public static final String JSON_APPOINMENT_APPOINMENT_COUNTRYNAME = "CountryName";
    public static final String JSON_APPOINMENT_APPOINMENT_HOSPITALID = "HospitalId";
    public static final String JSON_APPOINMENT_APPOINMENT_HOSPITALNAME = "HospitalName";


    /*Web Page URL*/
    public static final String JSON_WEBPAGE_URL="WapPageUrl";


}
