// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.core;

public enum LanguageCode { EN_US, EN_GB, IT_IT, DE_DE, FR_FR, ES_ES, PT_PT, PT_BR, NL_NL, NL_BE, FR_BE, DE_AT, DE_CH, FR_CH, IT_CH, SV_SE, DA_DK, NB_NO, FI_FI, PL_PL, CS_CZ, SK_SK, SL_SI, HR_HR, HU_HU, RO_RO, BG_BG, EL_GR, TR_TR, RU_RU, UK_UA, JA_JP, KO_KR, ZH_CN, ZH_TW, ZH_HK, TH_TH, VI_VN, ID_ID, MS_MY, HI_IN, AR_SA, HE_IL, ES_MX, EN_AU, EN_CA, FR_CA }
