/*
 * Turns numbered call requests into concrete Java, Android and library method calls, so a caller
 * can run a method by passing a receiver, an integer id and an argument array instead of calling
 * it directly. dispatch switches on the id, casts the receiver and each argument to the types that
 * call needs, unboxes primitive arguments, makes the call, and returns the result boxed, or null
 * when the call has no result. The class also holds a block of int constants that are parsed from
 * strings returned by StringDecryptor helpers during class initialization, and that initialization
 * must succeed before either dispatch method can run. Calls keep no state between them: each case
 * reads at most its own obj and params. dispatchEmpty takes the same arguments but makes no call.
 */
package unnamed;

/**
 * Every member is static, so callers use the class itself and never need an instance; the implicit
 * public constructor is the only instance-side member.
 */
public class CallDispatcher {
  /**
   * Each constant is assigned once, in textual order, while the class initializes. If a helper
   * returns a string that Integer.parseInt rejects, such as one with spaces, letters or a value
   * outside the int range, a NumberFormatException escapes the static initializer. The JVM reports
   * that as an ExceptionInInitializerError, and any later use of the class, including dispatch,
   * fails with NoClassDefFoundError.
   */
  public static final int CONSTANT_1 = Integer.parseInt(StringDecryptor.decrypt3(-1463893483,1917201985,-96404178,new byte[] { },false));
  /**
   * In the decrypt4 calls the byte array moves among the five leading arguments. Since an int
   * argument can never match a byte[] parameter, each position that appears needs its own declared
   * overload, and the compiler picks that overload by where the array sits.
   */
  public static final int CONSTANT_2 = Integer.parseInt(StringDecryptor.decrypt4(new byte[] { },1697025911,-911440323,1991601624,741207626,false));
  public static final int CONSTANT_3 = Integer.parseInt(StringDecryptor.decrypt4(-2012411409,1314887189,517436683,new byte[] { },1944818546,false));
  /**
   * decrypt2 calls pass the byte array in first, second or third place, followed by two ints and
   * the boolean, so each of those placements relies on a separate overload too.
   */
  public static final int CONSTANT_4 = Integer.parseInt(StringDecryptor.decrypt2(new byte[] { },1955857948,-156699201,false));
  public static final int CONSTANT_5 = Integer.parseInt(StringDecryptor.decrypt4(-42188827,-1814720201,-1071053258,-1946819655,new byte[] { },false));
  /**
   * decrypt3 calls place the array in each of the four leading positions across the block. Moving
   * an argument here selects a different overload, which may compute a different string.
   */
  public static final int CONSTANT_6 = Integer.parseInt(StringDecryptor.decrypt3(1160584690,-1176873797,new byte[] { },249288599,false));
  public static final int CONSTANT_7 = Integer.parseInt(StringDecryptor.decrypt3(-1949397150,2071930812,new byte[] { },-1086703556,false));
  public static final int CONSTANT_8 = Integer.parseInt(StringDecryptor.decrypt4(-140037314,-2064507136,-44204177,new byte[] { },-1770096926,false));
  public static final int CONSTANT_9 = Integer.parseInt(StringDecryptor.decrypt4(803638995,new byte[] { },1626612418,-1075726384,-266074686,false));
  public static final int CONSTANT_10 = Integer.parseInt(StringDecryptor.decrypt3(1055937930,2046896322,new byte[] { },-501152801,false));
  public static final int CONSTANT_11 = Integer.parseInt(StringDecryptor.decrypt4(-518359941,17640497,-1953281002,759150157,new byte[] { },false));
  public static final int CONSTANT_12 = Integer.parseInt(StringDecryptor.decrypt4(-1108077784,new byte[] { },310328443,27741888,1745845479,false));
  public static final int CONSTANT_13 = Integer.parseInt(StringDecryptor.decrypt2(-1518520193,new byte[] { },-191832362,false));
  public static final int CONSTANT_14 = Integer.parseInt(StringDecryptor.decrypt4(1202388840,new byte[] { },1215066015,984606633,-1943095815,false));
  public static final int CONSTANT_15 = Integer.parseInt(StringDecryptor.decrypt3(1915408111,387410672,new byte[] { },1096366896,false));
  public static final int CONSTANT_16 = Integer.parseInt(StringDecryptor.decrypt3(-1343208890,new byte[] { },-1431351774,-1825893234,false));
  public static final int CONSTANT_17 = Integer.parseInt(StringDecryptor.decrypt3(new byte[] { },303361635,-1411129763,-1119769663,false));
  public static final int CONSTANT_18 = Integer.parseInt(StringDecryptor.decrypt2(new byte[] { },-1107750056,-711645557,false));
  public static final int CONSTANT_19 = Integer.parseInt(StringDecryptor.decrypt3(-2087579973,-1334734176,-1160314063,new byte[] { },false));
  public static final int CONSTANT_20 = Integer.parseInt(StringDecryptor.decrypt4(955979975,-1033661002,new byte[] { },-796469999,236723262,false));
  public static final int CONSTANT_21 = Integer.parseInt(StringDecryptor.decrypt2(new byte[] { },408316130,675789560,false));
  public static final int CONSTANT_22 = Integer.parseInt(StringDecryptor.decrypt3(-1256974761,new byte[] { },-1720412316,1902803928,false));
  public static final int CONSTANT_23 = Integer.parseInt(StringDecryptor.decrypt3(1690771981,704584327,new byte[] { },588307006,false));
  public static final int CONSTANT_24 = Integer.parseInt(StringDecryptor.decrypt4(-1915355772,1312923767,2033339933,new byte[] { },-1796858021,false));
  public static final int CONSTANT_25 = Integer.parseInt(StringDecryptor.decrypt2(-704405668,new byte[] { },-1636637922,false));
  public static final int CONSTANT_26 = Integer.parseInt(StringDecryptor.decrypt2(new byte[] { },826358951,39098926,false));
  public static final int CONSTANT_27 = Integer.parseInt(StringDecryptor.decrypt4(1873046868,1638392869,213301311,new byte[] { },579762162,false));
  public static final int CONSTANT_28 = Integer.parseInt(StringDecryptor.decrypt3(2086149601,new byte[] { },1177440963,-2118690952,false));
  public static final int CONSTANT_29 = Integer.parseInt(StringDecryptor.decrypt4(new byte[] { },-1803904619,221366107,-1979630570,1400282487,false));
  public static final int CONSTANT_30 = Integer.parseInt(StringDecryptor.decrypt4(1866311931,122192417,2009814492,-1870215674,new byte[] { },false));
  public static final int CONSTANT_31 = Integer.parseInt(StringDecryptor.decrypt2(-1576164732,new byte[] { },-1424052417,false));
  public static final int CONSTANT_32 = Integer.parseInt(StringDecryptor.decrypt4(-2028107602,1752730978,new byte[] { },-554315850,-2094466216,false));
  public static final int CONSTANT_33 = Integer.parseInt(StringDecryptor.decrypt3(1915151290,-448563580,394695854,new byte[] { },false));
  public static final int CONSTANT_34 = Integer.parseInt(StringDecryptor.decrypt2(new byte[] { },1109039849,-1491611166,false));
  public static final int CONSTANT_35 = Integer.parseInt(StringDecryptor.decrypt3(933330957,1496026301,new byte[] { },1341419479,false));
  public static final int CONSTANT_36 = Integer.parseInt(StringDecryptor.decrypt3(-1400629640,-756778508,new byte[] { },-919218834,false));
  public static final int CONSTANT_37 = Integer.parseInt(StringDecryptor.decrypt2(new byte[] { },-2123163293,-1153284537,false));
  public static final int CONSTANT_38 = Integer.parseInt(StringDecryptor.decrypt4(-685386108,1401490471,-1626356186,-1326850531,new byte[] { },false));
  public static final int CONSTANT_39 = Integer.parseInt(StringDecryptor.decrypt4(new byte[] { },1049628785,2064665818,2086633725,-303377744,false));
  public static final int CONSTANT_40 = Integer.parseInt(StringDecryptor.decrypt3(new byte[] { },196520733,-662910537,-1073229094,false));
  public static final int CONSTANT_41 = Integer.parseInt(StringDecryptor.decrypt4(919187085,1460007625,1094005969,new byte[] { },-943475254,false));
  public static final int CONSTANT_42 = Integer.parseInt(StringDecryptor.decrypt4(-919614098,1496586446,760091925,-1530891154,new byte[] { },false));
  public static final int CONSTANT_43 = Integer.parseInt(StringDecryptor.decrypt3(325087974,2066529960,new byte[] { },-1632514959,false));
  public static final int CONSTANT_44 = Integer.parseInt(StringDecryptor.decrypt4(1687821764,-1068234639,-595996253,new byte[] { },2126845793,false));
  public static final int CONSTANT_45 = Integer.parseInt(StringDecryptor.decrypt3(415797089,1262730032,new byte[] { },1634319965,false));
  public static final int CONSTANT_46 = Integer.parseInt(StringDecryptor.decrypt2(299395520,221508019,new byte[] { },false));
  public static final int CONSTANT_47 = Integer.parseInt(StringDecryptor.decrypt2(new byte[] { },-1093999821,544602788,false));
  public static final int CONSTANT_48 = Integer.parseInt(StringDecryptor.decrypt4(-588849623,new byte[] { },-824078143,1965515128,-1449345444,false));
  public static final int CONSTANT_49 = Integer.parseInt(StringDecryptor.decrypt3(-1551056527,new byte[] { },1767626632,-89708523,false));
  public static final int CONSTANT_50 = Integer.parseInt(StringDecryptor.decrypt2(new byte[] { },922900003,1602962252,false));
  public static final int CONSTANT_51 = Integer.parseInt(StringDecryptor.decrypt3(-882916341,new byte[] { },-1294203487,1148701959,false));
  public static final int CONSTANT_52 = Integer.parseInt(StringDecryptor.decrypt3(new byte[] { },526838339,549030024,-1589643336,false));
  public static final int CONSTANT_53 = Integer.parseInt(StringDecryptor.decrypt2(new byte[] { },-1099482652,2020706462,false));
  public static final int CONSTANT_54 = Integer.parseInt(StringDecryptor.decrypt2(-1159917680,1313835246,new byte[] { },false));
  public static final int CONSTANT_55 = Integer.parseInt(StringDecryptor.decrypt3(new byte[] { },-749872813,241410047,-996493281,false));
  public static final int CONSTANT_56 = Integer.parseInt(StringDecryptor.decrypt2(new byte[] { },1720640683,922814723,false));
  public static final int CONSTANT_57 = Integer.parseInt(StringDecryptor.decrypt2(-1647509813,new byte[] { },-1222188039,false));
  public static final int CONSTANT_58 = Integer.parseInt(StringDecryptor.decrypt3(new byte[] { },-2106793987,1698113622,-561963622,false));
  public static final int CONSTANT_59 = Integer.parseInt(StringDecryptor.decrypt4(1739401355,-1394658579,new byte[] { },-1093960617,-1584586111,false));
  public static final int CONSTANT_60 = Integer.parseInt(StringDecryptor.decrypt4(1453284554,new byte[] { },-481619127,-1365315794,1875302803,false));
  public static final int CONSTANT_61 = Integer.parseInt(StringDecryptor.decrypt4(-355371357,-1190528913,-763570302,new byte[] { },-1367429058,false));
  public static final int CONSTANT_62 = Integer.parseInt(StringDecryptor.decrypt2(608398824,-574865574,new byte[] { },false));
  public static final int CONSTANT_63 = Integer.parseInt(StringDecryptor.decrypt4(1802978550,-1271006681,-1444626893,-747652339,new byte[] { },false));
  public static final int CONSTANT_64 = Integer.parseInt(StringDecryptor.decrypt3(-259920170,-528088074,1437570377,new byte[] { },false));
  public static final int CONSTANT_65 = Integer.parseInt(StringDecryptor.decrypt2(-1963974457,new byte[] { },1714103950,false));
  public static final int CONSTANT_66 = Integer.parseInt(StringDecryptor.decrypt3(-1866881856,101913031,-329564028,new byte[] { },false));
  public static final int CONSTANT_67 = Integer.parseInt(StringDecryptor.decrypt2(-317917210,727010884,new byte[] { },false));
  public static final int CONSTANT_68 = Integer.parseInt(StringDecryptor.decrypt4(-228934840,461897898,new byte[] { },-66871894,1299558911,false));
  public static final int CONSTANT_69 = Integer.parseInt(StringDecryptor.decrypt3(76549518,-460095884,new byte[] { },1767004076,false));
  public static final int CONSTANT_70 = Integer.parseInt(StringDecryptor.decrypt3(690320707,716393580,205350262,new byte[] { },false));
  public static final int CONSTANT_71 = Integer.parseInt(StringDecryptor.decrypt2(new byte[] { },-976829740,-75422828,false));
  public static final int CONSTANT_72 = Integer.parseInt(StringDecryptor.decrypt4(1731424410,new byte[] { },1623285162,-122062240,-1074988924,false));
  public static final int CONSTANT_73 = Integer.parseInt(StringDecryptor.decrypt4(159281298,-1980214033,-1132826236,new byte[] { },35620782,false));
  public static final int CONSTANT_74 = Integer.parseInt(StringDecryptor.decrypt2(-1221117716,-1015313752,new byte[] { },false));
  public static final int CONSTANT_75 = Integer.parseInt(StringDecryptor.decrypt2(-1347202454,new byte[] { },1746918208,false));
  public static final int CONSTANT_76 = Integer.parseInt(StringDecryptor.decrypt3(1082988234,new byte[] { },1857454357,334150813,false));
  public static final int CONSTANT_77 = Integer.parseInt(StringDecryptor.decrypt2(-168482651,-909249692,new byte[] { },false));
  public static final int CONSTANT_78 = Integer.parseInt(StringDecryptor.decrypt3(1929596917,-894696591,new byte[] { },1113021524,false));
  public static final int CONSTANT_79 = Integer.parseInt(StringDecryptor.decrypt2(-30328092,1024238711,new byte[] { },false));
  public static final int CONSTANT_80 = Integer.parseInt(StringDecryptor.decrypt3(-1760043360,1388147638,1786384473,new byte[] { },false));
  public static final int CONSTANT_81 = Integer.parseInt(StringDecryptor.decrypt2(new byte[] { },779144431,-1226315576,false));
  public static final int CONSTANT_82 = Integer.parseInt(StringDecryptor.decrypt4(-782150146,new byte[] { },1000147049,-91743843,1464251062,false));
  public static final int CONSTANT_83 = Integer.parseInt(StringDecryptor.decrypt4(new byte[] { },1800446202,-1109098343,-1625851938,-2045758813,false));
  public static final int CONSTANT_84 = Integer.parseInt(StringDecryptor.decrypt3(-860512502,1098181413,new byte[] { },71770567,false));
  public static final int CONSTANT_85 = Integer.parseInt(StringDecryptor.decrypt3(-1486717118,-1291497249,2009309159,new byte[] { },false));
  public static final int CONSTANT_86 = Integer.parseInt(StringDecryptor.decrypt2(549238000,new byte[] { },1833987353,false));
  public static final int CONSTANT_87 = Integer.parseInt(StringDecryptor.decrypt2(1643654749,new byte[] { },932861535,false));
  public static final int CONSTANT_88 = Integer.parseInt(StringDecryptor.decrypt4(-233141502,-1020607712,770862394,-1343640115,new byte[] { },false));
  public static final int CONSTANT_89 = Integer.parseInt(StringDecryptor.decrypt4(1883961581,new byte[] { },-1937745971,1684809931,1327236504,false));
  public static final int CONSTANT_90 = Integer.parseInt(StringDecryptor.decrypt4(new byte[] { },52810159,945984631,564543807,-1516667505,false));
  public static final int CONSTANT_91 = Integer.parseInt(StringDecryptor.decrypt4(-1867080563,-2143330613,-1854539127,-1619914465,new byte[] { },false));
  public static final int CONSTANT_92 = Integer.parseInt(StringDecryptor.decrypt4(-74426117,-1113406024,new byte[] { },-602024663,-1298509538,false));
  public static final int CONSTANT_93 = Integer.parseInt(StringDecryptor.decrypt4(22196920,new byte[] { },1228300320,-1417757643,-342045038,false));
  public static final int CONSTANT_94 = Integer.parseInt(StringDecryptor.decrypt4(52757489,220661168,-1447232704,1416821197,new byte[] { },false));
  public static final int CONSTANT_95 = Integer.parseInt(StringDecryptor.decrypt3(new byte[] { },-607541484,-1620074324,-1279699614,false));
  public static final int CONSTANT_96 = Integer.parseInt(StringDecryptor.decrypt4(559344311,-1509907689,new byte[] { },1450382444,58797647,false));
  public static final int CONSTANT_97 = Integer.parseInt(StringDecryptor.decrypt4(1103058577,1312808308,726913989,new byte[] { },-112878792,false));
  public static final int CONSTANT_98 = Integer.parseInt(StringDecryptor.decrypt4(-2074131221,new byte[] { },123227859,-602915061,70182297,false));
  public static final int CONSTANT_99 = Integer.parseInt(StringDecryptor.decrypt4(1882481134,new byte[] { },1584828870,556653041,-1326635947,false));
  public static final int CONSTANT_100 = Integer.parseInt(StringDecryptor.decrypt4(1957274015,155510409,2100378666,new byte[] { },-291512393,false));
  public static final int CONSTANT_101 = Integer.parseInt(StringDecryptor.decrypt2(-226073869,new byte[] { },1941516172,false));
  public static final int CONSTANT_102 = Integer.parseInt(StringDecryptor.decrypt2(-2038283090,958945656,new byte[] { },false));
  public static final int CONSTANT_103 = Integer.parseInt(StringDecryptor.decrypt2(-1901463994,new byte[] { },103359099,false));
  public static final int CONSTANT_104 = Integer.parseInt(StringDecryptor.decrypt2(1457683002,new byte[] { },-806301848,false));
  public static final int CONSTANT_105 = Integer.parseInt(StringDecryptor.decrypt3(new byte[] { },694598088,-1185789732,-1953644286,false));
  public static final int CONSTANT_106 = Integer.parseInt(StringDecryptor.decrypt3(-363421541,new byte[] { },41197935,522893703,false));
  public static final int CONSTANT_107 = Integer.parseInt(StringDecryptor.decrypt2(389473831,52853768,new byte[] { },false));
  public static final int CONSTANT_108 = Integer.parseInt(StringDecryptor.decrypt4(-1196700975,-363008495,707946973,-1867569673,new byte[] { },false));
  public static final int CONSTANT_109 = Integer.parseInt(StringDecryptor.decrypt2(-627932578,new byte[] { },123716211,false));
  public static final int CONSTANT_110 = Integer.parseInt(StringDecryptor.decrypt3(998800571,-576964487,1426281399,new byte[] { },false));
  public static final int CONSTANT_111 = Integer.parseInt(StringDecryptor.decrypt4(2031936511,-365627408,new byte[] { },-1568486324,-203852035,false));
  public static final int CONSTANT_112 = Integer.parseInt(StringDecryptor.decrypt2(new byte[] { },1629875899,454236064,false));
  public static final int CONSTANT_113 = Integer.parseInt(StringDecryptor.decrypt4(new byte[] { },-1713787839,2044191981,928413295,1694839080,false));
  public static final int CONSTANT_114 = Integer.parseInt(StringDecryptor.decrypt3(1428933779,new byte[] { },1080063686,1604040998,false));
  public static final int CONSTANT_115 = Integer.parseInt(StringDecryptor.decrypt4(661001030,-1349712046,-373888371,134171661,new byte[] { },false));
  public static final int CONSTANT_116 = Integer.parseInt(StringDecryptor.decrypt4(-1812078550,new byte[] { },1080498942,875972353,1757094003,false));
  public static final int CONSTANT_117 = Integer.parseInt(StringDecryptor.decrypt2(new byte[] { },-1943727222,-1834388025,false));
  public static final int CONSTANT_118 = Integer.parseInt(StringDecryptor.decrypt4(-753830113,-2075504217,2093299130,1595451327,new byte[] { },false));
  public static final int CONSTANT_119 = Integer.parseInt(StringDecryptor.decrypt3(-325855355,new byte[] { },140128115,-1461785494,false));
  public static final int CONSTANT_120 = Integer.parseInt(StringDecryptor.decrypt3(939851799,new byte[] { },1430688488,361786800,false));
  public static final int CONSTANT_121 = Integer.parseInt(StringDecryptor.decrypt3(739279098,-8371047,770298296,new byte[] { },false));
  public static final int CONSTANT_122 = Integer.parseInt(StringDecryptor.decrypt3(-475242861,-107900244,new byte[] { },1342653004,false));
  public static final int CONSTANT_123 = Integer.parseInt(StringDecryptor.decrypt3(107615276,-443352041,new byte[] { },820366178,false));
  public static final int CONSTANT_124 = Integer.parseInt(StringDecryptor.decrypt4(551206753,-2053635096,2089148446,-1510376728,new byte[] { },false));
  public static final int CONSTANT_125 = Integer.parseInt(StringDecryptor.decrypt4(492640340,-1826775433,-1496121368,1813605899,new byte[] { },false));
  public static final int CONSTANT_126 = Integer.parseInt(StringDecryptor.decrypt2(-1426308327,356833469,new byte[] { },false));
  public static final int CONSTANT_127 = Integer.parseInt(StringDecryptor.decrypt3(2027382857,-266986223,-2109876967,new byte[] { },false));
  public static final int CONSTANT_128 = Integer.parseInt(StringDecryptor.decrypt2(-741443952,-1006273003,new byte[] { },false));
  public static final int CONSTANT_129 = Integer.parseInt(StringDecryptor.decrypt4(new byte[] { },384562133,650137628,295719399,532085509,false));
  public static final int CONSTANT_130 = Integer.parseInt(StringDecryptor.decrypt3(new byte[] { },726917120,-479612623,625167560,false));
  public static final int CONSTANT_131 = Integer.parseInt(StringDecryptor.decrypt2(1210940053,new byte[] { },1372765857,false));
  public static final int CONSTANT_132 = Integer.parseInt(StringDecryptor.decrypt2(87198853,843163358,new byte[] { },false));
  public static final int CONSTANT_133 = Integer.parseInt(StringDecryptor.decrypt2(-1572695657,1294522495,new byte[] { },false));
  public static final int CONSTANT_134 = Integer.parseInt(StringDecryptor.decrypt4(-1150246578,new byte[] { },-1810703052,519405404,1419689113,false));
  public static final int CONSTANT_135 = Integer.parseInt(StringDecryptor.decrypt3(-841100012,-1833609895,2119083127,new byte[] { },false));
  public static final int CONSTANT_136 = Integer.parseInt(StringDecryptor.decrypt4(-1203911052,1377386342,new byte[] { },2053094066,-34591372,false));
  public static final int CONSTANT_137 = Integer.parseInt(StringDecryptor.decrypt4(-777561987,new byte[] { },1816328611,813965880,549825792,false));
  public static final int CONSTANT_138 = Integer.parseInt(StringDecryptor.decrypt2(2058524031,3159767,new byte[] { },false));
  public static final int CONSTANT_139 = Integer.parseInt(StringDecryptor.decrypt2(new byte[] { },227327259,-1697407521,false));
  public static final int CONSTANT_140 = Integer.parseInt(StringDecryptor.decrypt4(-1959380010,-805613843,new byte[] { },-969801925,1423359935,false));
  public static final int CONSTANT_141 = Integer.parseInt(StringDecryptor.decrypt2(1714729980,1793144314,new byte[] { },false));
  public static final int CONSTANT_142 = Integer.parseInt(StringDecryptor.decrypt4(-1494764864,new byte[] { },-1919274566,665839024,552848614,false));
  public static final int CONSTANT_143 = Integer.parseInt(StringDecryptor.decrypt3(1073530239,-436202595,new byte[] { },1569028491,false));
  public static final int CONSTANT_144 = Integer.parseInt(StringDecryptor.decrypt4(1440503377,new byte[] { },465154139,-697669741,1868942627,false));
  public static final int CONSTANT_145 = Integer.parseInt(StringDecryptor.decrypt3(2067550342,1219945639,-270718267,new byte[] { },false));
  public static final int CONSTANT_146 = Integer.parseInt(StringDecryptor.decrypt4(new byte[] { },1607934970,-37291151,-1844989674,-1778031985,false));
  public static final int CONSTANT_147 = Integer.parseInt(StringDecryptor.decrypt3(-1975866282,1799496139,-1210781088,new byte[] { },false));
  public static final int CONSTANT_148 = Integer.parseInt(StringDecryptor.decrypt4(1061816794,new byte[] { },291183566,476445132,-5680842,false));
  public static final int CONSTANT_149 = Integer.parseInt(StringDecryptor.decrypt4(new byte[] { },1581905492,1225242157,-1578105055,1021275532,false));
  public static final int CONSTANT_150 = Integer.parseInt(StringDecryptor.decrypt3(811770001,1656355050,new byte[] { },776432646,false));
  public static final int CONSTANT_151 = Integer.parseInt(StringDecryptor.decrypt3(604686555,1761659731,new byte[] { },1305215999,false));
  public static final int CONSTANT_152 = Integer.parseInt(StringDecryptor.decrypt4(-1318407065,new byte[] { },-504951743,248505540,-1674231201,false));
  public static final int CONSTANT_153 = Integer.parseInt(StringDecryptor.decrypt2(2058681741,-1367693910,new byte[] { },false));
  public static final int CONSTANT_154 = Integer.parseInt(StringDecryptor.decrypt2(1351977668,new byte[] { },1718641610,false));
  public static final int CONSTANT_155 = Integer.parseInt(StringDecryptor.decrypt4(-956141827,50406557,new byte[] { },1636747913,-1714493075,false));
  public static final int CONSTANT_156 = Integer.parseInt(StringDecryptor.decrypt3(new byte[] { },426667957,1265291080,-240072211,false));
  public static final int CONSTANT_157 = Integer.parseInt(StringDecryptor.decrypt4(740534103,new byte[] { },1052935956,-1367103907,-298349858,false));
  public static final int CONSTANT_158 = Integer.parseInt(StringDecryptor.decrypt3(new byte[] { },-983313372,-1046941270,1482584372,false));
  public static final int CONSTANT_159 = Integer.parseInt(StringDecryptor.decrypt2(299989134,1326547808,new byte[] { },false));
  public static final int CONSTANT_160 = Integer.parseInt(StringDecryptor.decrypt3(1450246024,new byte[] { },-551432850,-857951373,false));
  public static final int CONSTANT_161 = Integer.parseInt(StringDecryptor.decrypt3(127387772,new byte[] { },1033935326,-1124662722,false));
  public static final int CONSTANT_162 = Integer.parseInt(StringDecryptor.decrypt3(new byte[] { },-737568743,-2038058398,-788718811,false));
  public static final int CONSTANT_163 = Integer.parseInt(StringDecryptor.decrypt2(451668309,new byte[] { },-157652438,false));
  public static final int CONSTANT_164 = Integer.parseInt(StringDecryptor.decrypt2(-399213779,569253966,new byte[] { },false));
  public static final int CONSTANT_165 = Integer.parseInt(StringDecryptor.decrypt2(new byte[] { },1657746958,2110886076,false));
  public static final int CONSTANT_166 = Integer.parseInt(StringDecryptor.decrypt3(-53945229,-1982751592,new byte[] { },-474464764,false));
  public static final int CONSTANT_167 = Integer.parseInt(StringDecryptor.decrypt2(new byte[] { },-868342045,-1486099277,false));
  public static final int CONSTANT_168 = Integer.parseInt(StringDecryptor.decrypt2(1208806513,new byte[] { },-691000233,false));
  public static final int CONSTANT_169 = Integer.parseInt(StringDecryptor.decrypt3(-43555332,2071906453,-1581186544,new byte[] { },false));
  public static final int CONSTANT_170 = Integer.parseInt(StringDecryptor.decrypt4(1256502140,355376357,1443562676,new byte[] { },-941419116,false));
  public static final int CONSTANT_171 = Integer.parseInt(StringDecryptor.decrypt4(675980117,638894826,new byte[] { },-384907567,-1979368475,false));
  public static final int CONSTANT_172 = Integer.parseInt(StringDecryptor.decrypt4(1604329063,new byte[] { },914368240,1477567005,1315579629,false));
  public static final int CONSTANT_173 = Integer.parseInt(StringDecryptor.decrypt4(352156889,new byte[] { },100410016,806362842,-476657260,false));
  public static final int CONSTANT_174 = Integer.parseInt(StringDecryptor.decrypt2(new byte[] { },-1597832299,1856229355,false));
  public static final int CONSTANT_175 = Integer.parseInt(StringDecryptor.decrypt3(new byte[] { },-1421760892,1598348785,-456277421,false));
  public static final int CONSTANT_176 = Integer.parseInt(StringDecryptor.decrypt4(-634244188,-1285453155,733611214,-1886624789,new byte[] { },false));
  public static final int CONSTANT_177 = Integer.parseInt(StringDecryptor.decrypt4(2028844068,1456525430,108690514,-386484273,new byte[] { },false));
  public static final int CONSTANT_178 = Integer.parseInt(StringDecryptor.decrypt4(-650294133,new byte[] { },-2123309953,83803721,470871008,false));
  public static final int CONSTANT_179 = Integer.parseInt(StringDecryptor.decrypt4(472602227,1292159943,881711271,new byte[] { },-974168035,false));
  public static final int CONSTANT_180 = Integer.parseInt(StringDecryptor.decrypt4(-1742264684,-621671083,1504959650,-1736418475,new byte[] { },false));
  public static final int CONSTANT_181 = Integer.parseInt(StringDecryptor.decrypt2(new byte[] { },-70574689,-19988298,false));
  public static final int CONSTANT_182 = Integer.parseInt(StringDecryptor.decrypt2(530428019,new byte[] { },948328978,false));
  public static final int CONSTANT_183 = Integer.parseInt(StringDecryptor.decrypt2(1962841285,1224841343,new byte[] { },false));
  public static final int CONSTANT_184 = Integer.parseInt(StringDecryptor.decrypt2(-1807827040,-38554013,new byte[] { },false));
  public static final int CONSTANT_185 = Integer.parseInt(StringDecryptor.decrypt3(662051401,-2147448718,-1657598013,new byte[] { },false));
  public static final int CONSTANT_186 = Integer.parseInt(StringDecryptor.decrypt2(1719567599,new byte[] { },-852602463,false));
  public static final int CONSTANT_187 = Integer.parseInt(StringDecryptor.decrypt3(-297320170,-1781216968,2049197295,new byte[] { },false));
  public static final int CONSTANT_188 = Integer.parseInt(StringDecryptor.decrypt2(new byte[] { },-1942611764,-561571337,false));
  public static final int CONSTANT_189 = Integer.parseInt(StringDecryptor.decrypt3(new byte[] { },858016223,-1316480233,-1369477898,false));
  public static final int CONSTANT_190 = Integer.parseInt(StringDecryptor.decrypt4(-1171947223,new byte[] { },1866469837,1270288815,273859309,false));
  public static final int CONSTANT_191 = Integer.parseInt(StringDecryptor.decrypt4(914483437,new byte[] { },1417863829,-1354873688,2135922744,false));
  public static final int CONSTANT_192 = Integer.parseInt(StringDecryptor.decrypt4(1468279625,-1549625562,-1742553922,-194244011,new byte[] { },false));
  public static final int CONSTANT_193 = Integer.parseInt(StringDecryptor.decrypt3(1689415884,597566486,new byte[] { },487832682,false));
  public static final int CONSTANT_194 = Integer.parseInt(StringDecryptor.decrypt3(1202810962,-1953381580,new byte[] { },-1353149207,false));
  public static final int CONSTANT_195 = Integer.parseInt(StringDecryptor.decrypt2(-610130907,1056872930,new byte[] { },false));
  public static final int CONSTANT_196 = Integer.parseInt(StringDecryptor.decrypt4(1216705011,new byte[] { },1270899831,578262112,-121127945,false));
  public static final int CONSTANT_197 = Integer.parseInt(StringDecryptor.decrypt4(1063635496,256570933,new byte[] { },313892251,-1536844005,false));
  public static final int CONSTANT_198 = Integer.parseInt(StringDecryptor.decrypt3(-1625071096,new byte[] { },-2103428386,1704971044,false));
  public static final int CONSTANT_199 = Integer.parseInt(StringDecryptor.decrypt3(-396101360,new byte[] { },1667041223,1125582142,false));
  /**
   * The initializers are method calls rather than constant expressions, so these fields are not
   * compile-time constants. Other classes read them at run time, and their first read triggers
   * initialization of the whole class, including every parse above.
   */
  public static final int CONSTANT_200 = Integer.parseInt(StringDecryptor.decrypt3(572749492,-13060262,-705016976,new byte[] { },false));
  // Performs the call selected by id on obj (null for static calls) with params; returns its result, or null for void calls and unknown ids.
  public static Object dispatch(Object obj, int id, Object[] params) throws Throwable { switch(id) {
      // Each case follows the same steps: cast obj to the receiver type, cast params[i] to each
      // parameter type, unbox Integer, Long, Boolean or Float with intValue() and the like, and
      // call. A wrong type throws ClassCastException, a null boxed argument throws
      // NullPointerException, and a short params array throws ArrayIndexOutOfBoundsException. All
      // of them reach the caller through throws Throwable. This case ignores obj, and
      // createVideoThumbnail returns null when it cannot extract a frame.
      case 952433767:
        return (((android.media.ThumbnailUtils.createVideoThumbnail((java.lang.String) params[0], ((java.lang.Integer) params[1]).intValue())))
      );
    
      case 952433768:
        // WeakReference.get returns null once the referent has been cleared, so here a null result
        // may mean a cleared reference. The caller cannot tell it apart from the null returned for
        // void calls or unknown ids.
        return (((((java.lang.ref.WeakReference) obj).get())));
    
      // Void cases make the call first and return null after it, so an exception thrown by the
      // call skips the return and goes straight to the caller.
      case 952433769:
        ((android.widget.ImageView) obj).setImageBitmap((android.graphics.Bitmap) params[0]);
      return null;
    
      case 952433770:
        // The static call is written with the class name. Other static cases write it through a
        // null-cast receiver, and both forms call the same method.
        m.client.android.library.core.utils.PLog.d((java.lang.String) params[0], (java.lang.String) params[1]);
      return null;
    
      case 952433771:
        // Whatever start returns goes back unchanged, boxed if it is a primitive. params[1] is
        // handed to the callee as the listener object with no wrapping.
        return (((((kr.co.dorvanix.coremds2.MdsAuth) obj).start((android.content.Context) params[0], (kr.co.dorvanix.coremds2.ICoreMdsListener) params[1])))
      );
    
      case 952433772:
        return (((((kr.co.dorvanix.coremds2.MdsRelease) obj).releasePolicy((android.content.Context) params[0], (kr.co.dorvanix.coremds2.ICoreMdsListener) params[1])))
      );
    
      case 952433773:
        return (((((kr.co.dorvanix.coremds2.MdsWaterMark) obj).show((android.content.Context) params[0])))
      );
    
      case 952433774:
        return (((((kr.co.dorvanix.coremds2.MdsWaterMark) obj).close((android.content.Context) params[0])))
      );
    
      case 952433775:
        // StringBuilder.append returns the same builder, so a caller can dispatch again on the
        // returned object. For example, appending "a" here and then calling id 952433777 on the
        // result gives "a".
        return (((((java.lang.StringBuilder) obj).append((java.lang.String) params[0])))
      );
    
      case 952433776:
        // The Boolean is unboxed before append, so true adds "true", but a null argument throws
        // NullPointerException instead of adding "null". Compare id 952433955, which appends any
        // Object.
        return (((((java.lang.StringBuilder) obj).append(((java.lang.Boolean) params[0]).booleanValue())))
      );
    
      case 952433777:
        return (((((java.lang.StringBuilder) obj).toString())));
    
      case 952433778:
        // params[1] goes to setScrnCapture as a Boolean object without unboxing, so a null here
        // reaches the callee instead of failing in the dispatcher.
        return (((((kr.co.dorvanix.coremds2.MdsCtrl) obj).setScrnCapture((android.content.Context) params[0], (java.lang.Boolean) params[1])))
      );
    
      case 952433779:
        // This selects the int overload: a boxed 42 appends the two characters "42".
        return (((((java.lang.StringBuilder) obj).append(((java.lang.Integer) params[0]).intValue())))
      );
    
      case 952433780:
        m.client.android.library.core.utils.PushWakeLock.acquireCpuWakeLock((android.content.Context) params[0]);
      return null;
    
      // Window.addFlags ORs the given bits into the current window flags, so repeated calls add up
      // and never clear a bit set earlier.
      case 952433781:
        ((android.view.Window) obj).addFlags(((java.lang.Integer) params[0]).intValue());
      return null;
    
      case 952433782:
        // getExtras returns null for an Intent that carries no extras. Passing that result as obj
        // to id 952433783 then throws NullPointerException on the Bundle cast receiver.
        return ((((android.content.Intent) obj).getExtras()));
    
      case 952433783:
        // Bundle.getString returns null when the key is missing, so callers must check the result
        // before dereferencing it.
        return (((((android.os.Bundle) obj).getString((java.lang.String) params[0])))
      );
    
      case 952433784:
        // Resources.getString throws Resources.NotFoundException for an unknown resource id, and
        // that exception propagates out of dispatch.
        return ((((android.content.res.Resources) obj).getString(((java.lang.Integer) params[0]).intValue())));
    
      case 952433785:
        ((android.widget.TextView) obj).setText((java.lang.CharSequence) params[0]);
      return null;
    
      // The delay comes from a Long and is in milliseconds; passing an Integer fails the Long
      // cast. Timer.schedule throws IllegalArgumentException for a negative delay and
      // IllegalStateException if the timer was cancelled or the task was already scheduled.
      case 952433786:
        ((java.util.Timer) obj).schedule((java.util.TimerTask) params[0], ((java.lang.Long) params[1]).longValue());
      return null;
    
      case 952433787:
        // The parsed value comes back boxed as an Integer: "12" gives 12, while "12a" or an empty
        // string throws NumberFormatException to the caller.
        return ((java.lang.Integer.parseInt((java.lang.String) params[0])));
    
      case 952433788:
        ((android.app.NotificationManager) obj).cancel(((java.lang.Integer) params[0]).intValue());
      return null;
    
      case 952433789:
        ((org.json.JSONException) obj).printStackTrace();
      return null;
    
      case 952433790:
        return ((((org.json.JSONObject) obj).toString()));
    
      case 952433791:
        // putExtra returns the same Intent, which allows chaining. The cast to String picks the
        // String overload; ids 952433834, 952433924, 952433925 and 952433926 select the
        // Serializable, int, boolean and byte[] overloads for the same key-value shape.
        return (((((android.content.Intent) obj).putExtra((java.lang.String) params[0], (java.lang.String) params[1])))
      );
    
      case 952433792:
        // setFlags replaces every flag on the Intent, while id 952433835 ORs new bits in. So
        // setFlags(A) then addFlags(B) leaves A|B, but addFlags(B) then setFlags(A) leaves only A.
        return (((((android.content.Intent) obj).setFlags(((java.lang.Integer) params[0]).intValue())))
      );
    
      case 952433793:
        // With a non-null root, LayoutInflater.inflate(int, ViewGroup) attaches the new view to
        // that root and returns the root. With a null root it returns the inflated view itself, so
        // what the caller gets back depends on params[1].
        return (((((android.view.LayoutInflater) obj).inflate(((java.lang.Integer) params[0]).intValue(), (android.view.ViewGroup) params[1])))
      );
    
      case 952433794:
        // findViewById returns null when no descendant has that id. A caller that chains on the
        // result, for example a setOnClickListener id, would then fail on a null receiver.
        return (((((android.view.View) obj).findViewById(((java.lang.Integer) params[0]).intValue())))
      );
    
      case 952433795:
        ((android.widget.LinearLayout) obj).setOnClickListener((android.view.View.OnClickListener) params[0]);
      return null;
    
      case 952433796:
        // The boxed index is unboxed. An index outside 0 to size minus 1 throws
        // IndexOutOfBoundsException, and id 952433861 gives the size to check against.
        return (((((java.util.ArrayList) obj).get(((java.lang.Integer) params[0]).intValue())))
      );
    
      case 952433797:
        ((android.widget.TextView) obj).setOnClickListener((android.view.View.OnClickListener) params[0]);
      return null;
    
      case 952433798:
        return (((((m.client.android.library.core.common.Parameters) obj).getParam((java.lang.String) params[0])))
      );
    
      case 952433799:
        // params[0] is passed uncast to equals(Object), so any type is accepted: "1".equals of a
        // boxed 1 is false, not an exception. A null obj still throws NullPointerException.
        return (((((java.lang.String) obj).equals(params[0])))
      );
    
      case 952433800:
        return (((((m.client.android.library.core.common.Parameters) obj).getParamString())));
    
      case 952433801:
        ((m.client.android.library.core.common.Parameters) obj).putParam((java.lang.String) params[0], params[1]);
      return null;
    
      case 952433802:
        return (((((m.client.android.library.core.common.CommonLibHandler) null).getInstance())));
    
      case 952433803:
        return ((((m.client.android.library.core.utils.CommonLibUtil) null).getActionType((java.lang.String) params[0])));
    
      case 952433804:
        return ((((m.client.android.library.core.control.Controller) null).getInstance()));
    
      // Both Integer arguments are unboxed, so neither may be null. Id 952433954 is the
      // six-argument form and needs a params array of at least six entries.
      case 952433805:
        ((m.client.android.library.core.control.Controller) obj).actionMoveActivity(((java.lang.Integer) params[0]).intValue(), ((java.lang.Integer) params[1]).intValue(), (android.app.Activity) params[2], (java.lang.String) params[3], (m.client.android.library.core.common.Parameters) params[4]);
      return null;
    
      case 952433806:
        // Context.getString throws Resources.NotFoundException for an unknown string id, just like
        // the Resources form in id 952433784.
        return (((((android.content.Context) obj).getString(((java.lang.Integer) params[0]).intValue())))
      );
    
      case 952433807:
        return ((((android.content.Context) obj).getApplicationContext()));
    
      case 952433808:
        // Each NotificationCompat.Builder setter returns the same builder. A caller can therefore
        // apply the setter ids in any order on one object and finish with id 952433815, which
        // builds the Notification.
        return (((((android.support.v4.app.NotificationCompat.Builder) obj).setAutoCancel(((java.lang.Boolean) params[0]).booleanValue())))
      );
    
      case 952433809:
        return (((((android.support.v4.app.NotificationCompat.Builder) obj).setContentIntent((android.app.PendingIntent) params[0])))
      );
    
      case 952433810:
        return (((((android.support.v4.app.NotificationCompat.Builder) obj).setSmallIcon(((java.lang.Integer) params[0]).intValue())))
      );
    
      case 952433811:
        return (((((android.support.v4.app.NotificationCompat.Builder) obj).setContentTitle((java.lang.CharSequence) params[0])))
      );
    
      case 952433812:
        return (((((android.support.v4.app.NotificationCompat.Builder) obj).setContentText((java.lang.CharSequence) params[0])))
      );
    
      case 952433813:
        return (((((android.support.v4.app.NotificationCompat.Builder) obj).setTicker((java.lang.CharSequence) params[0])))
      );
    
      case 952433814:
        return (((((android.support.v4.app.NotificationCompat.Builder) obj).setDefaults(((java.lang.Integer) params[0]).intValue())))
      );
    
      case 952433815:
        // build() makes the Notification from whatever the builder holds at that moment. Setters
        // dispatched after this call do not change a Notification that was already built.
        return (((((android.support.v4.app.NotificationCompat.Builder) obj).build())));
    
      case 952433816:
        // The receiver is only a null cast. TextUtils.isEmpty is static, and a static method
        // called through an expression never dereferences it, so no NullPointerException occurs.
        // The same holds for the later null-cast calls to well-known static methods. isEmpty is
        // true for both null and "".
        return ((((android.text.TextUtils) null).isEmpty((java.lang.CharSequence) params[0])));
    
      case 952433817:
        // startsWith("") is always true, and a null prefix throws NullPointerException.
        return (((((java.lang.String) obj).startsWith((java.lang.String) params[0])))
      );
    
      case 952433818:
        return ((((m.client.android.library.core.managers.ActivityHistoryManager) null).getInstance()));
    
      case 952433819:
        return ((((m.client.android.library.core.managers.ActivityHistoryManager) obj).getTopActivity()));
    
      case 952433820:
        return ((((m.client.android.library.core.view.MainActivity) obj).getActivityType()));
    
      // runOnUiThread runs the Runnable at once when called on the UI thread and otherwise posts
      // it, so dispatch may return before the Runnable has run.
      case 952433821:
        ((android.app.Activity) obj).runOnUiThread((java.lang.Runnable) params[0]);
      return null;
    
      case 952433822:
        ((java.lang.Exception) obj).printStackTrace();
      return null;
    
      case 952433823:
        // The four values are, in order, the context, the request code, the Intent and the flags.
        // Both Integers are unboxed and must be non-null.
        return ((((android.app.PendingIntent) null).getActivity((android.content.Context) params[0], ((java.lang.Integer) params[1]).intValue(), (android.content.Intent) params[2], ((java.lang.Integer) params[3]).intValue())));
    
      case 952433824:
        // getSystemService returns a plain Object, or null for an unknown service name. The caller
        // must cast it, for example to the NotificationManager that ids 952433788 and 952433827
        // expect as obj.
        return ((((android.content.Context) obj).getSystemService((java.lang.String) params[0])));
    
      case 952433825:
        // The boxed int picks the ringtone type. The returned Uri is usually passed on to id
        // 952433826 to set the notification sound.
        return ((((android.media.RingtoneManager) null).getDefaultUri(((java.lang.Integer) params[0]).intValue())));
    
      case 952433826:
        return (((((android.support.v4.app.NotificationCompat.Builder) obj).setSound((android.net.Uri) params[0])))
      );
    
      case 952433827:
        ((android.app.NotificationManager) obj).notify((java.lang.String) params[0], ((java.lang.Integer) params[1]).intValue(), (android.app.Notification) params[2]);
      return null;
    
      case 952433828:
        // contains takes a CharSequence and matches literally; a null argument throws
        // NullPointerException.
        return (((((java.lang.String) obj).contains((java.lang.CharSequence) params[0])))
      );
    
      case 952433829:
        // replaceAll treats params[0] as a regular expression: "a.b".replaceAll(".", "-") gives
        // "---", whereas id 952433895 (String.replace) gives "a-b".
        return (((((java.lang.String) obj).replaceAll((java.lang.String) params[0], (java.lang.String) params[1])))
      );
    
      case 952433830:
        return ((((com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder) obj).build()));
    
      case 952433831:
        // ImageLoader.getInstance returns one shared instance. init (id 952433832) must run on it
        // before loadImage (id 952433833), which otherwise throws IllegalStateException.
        return ((((com.nostra13.universalimageloader.core.ImageLoader) null).getInstance()));
    
      case 952433832:
        ((com.nostra13.universalimageloader.core.ImageLoader) obj).init((com.nostra13.universalimageloader.core.ImageLoaderConfiguration) params[0]);
      return null;
    
      case 952433833:
        ((com.nostra13.universalimageloader.core.ImageLoader) obj).loadImage((java.lang.String) params[0], (com.nostra13.universalimageloader.core.listener.ImageLoadingListener) params[1]);
      return null;
    
      case 952433834:
        // The cast to Serializable picks the putExtra overload that stores the value as a
        // serializable extra. A non-Serializable argument fails the cast.
        return (((((android.content.Intent) obj).putExtra((java.lang.String) params[0], (java.io.Serializable) params[1])))
      );
    
      case 952433835:
        return ((((android.content.Intent) obj).addFlags(((java.lang.Integer) params[0]).intValue())));
    
      case 952433836:
        ((m.client.android.library.core.common.Parameters) obj).putParam((java.lang.String) params[0], params[1], (java.lang.String) params[2]);
      return null;
    
      case 952433837:
        ((java.io.PrintStream) obj).println((java.lang.String) params[0]);
      return null;
    
      case 952433838:
        ((m.client.android.library.core.view.AbstractActivity) obj).runOnUiThread((java.lang.Runnable) params[0]);
      return null;
    
      case 952433839:
        ((android.app.AlertDialog) obj).dismiss();
      return null;
    
      case 952433840:
        // makeText only creates the Toast; nothing appears until id 952433841 calls show on the
        // returned object. The int is a duration such as Toast.LENGTH_SHORT.
        return ((((android.widget.Toast) null).makeText((android.content.Context) params[0], (java.lang.CharSequence) params[1], ((java.lang.Integer) params[2]).intValue())));
    
      case 952433841:
        ((android.widget.Toast) obj).show();
      return null;
    
      case 952433842:
        ((android.content.DialogInterface) obj).dismiss();
      return null;
    
      case 952433843:
        ((android.app.Dialog) obj).dismiss();
      return null;
    
      case 952433844:
        ((android.database.sqlite.SQLiteDatabase) obj).close();
      return null;
    
      case 952433845:
        // deleteDatabase reports success as a Boolean: true when the named database was deleted,
        // false otherwise.
        return (((((android.content.Context) obj).deleteDatabase((java.lang.String) params[0])))
      );
    
      case 952433846:
        // The seven strings are, in order, the table, the columns, the selection, the selection
        // arguments, group by, having and order by. Null is accepted for the optional ones, and
        // the returned Cursor starts before its first row.
        return ((((android.database.sqlite.SQLiteDatabase) obj).query((java.lang.String) params[0], (java.lang.String[]) params[1], (java.lang.String) params[2], (java.lang.String[]) params[3], (java.lang.String) params[4], (java.lang.String) params[5], (java.lang.String) params[6])));
    
      case 952433847:
        return (((((android.database.Cursor) obj).getCount())));
    
      case 952433848:
        // moveToFirst returns false for an empty cursor, the same case in which id 952433847 gives
        // 0. Callers must check it before reading a row.
        return (((((android.database.Cursor) obj).moveToFirst())));
    
      case 952433849:
        // The time comes back boxed as a Long. That is the type id 952433850 casts its argument
        // to, whereas an Integer would fail that Long cast.
        return (((java.lang.System.currentTimeMillis())));
    
      case 952433850:
        // For example, 1700 gives "1700". The argument must be a Long; a null fails on unboxing.
        return ((java.lang.Long.toString(((java.lang.Long) params[0]).longValue())));
    
      case 952433851:
        return ((((m.client.android.library.core.view.MainActivity) obj).getWebView()));
    
      case 952433852:
        ((m.client.android.library.core.customview.MPWebView) obj).loadUrl((java.lang.String) params[0]);
      return null;
    
      // Closing a ZipOutputStream or a BufferedOutputStream also closes the stream it wraps, so a
      // later close on the wrapped stream through id 952433855 is a repeated close.
      case 952433853:
        ((java.util.zip.ZipOutputStream) obj).close();
      return null;
    
      case 952433854:
        ((java.io.BufferedOutputStream) obj).close();
      return null;
    
      case 952433855:
        ((java.io.FileOutputStream) obj).close();
      return null;
    
      case 952433856:
        return (((((org.json.JSONArray) obj).length())));
    
      case 952433857:
        // The Integer is unboxed implicitly for JSONArray.getString(int), which throws
        // JSONException when the index has no value. That checked exception passes through throws
        // Throwable.
        return (((((org.json.JSONArray) obj).getString((java.lang.Integer) params[0])))
      );
    
      case 952433858:
        ((java.io.BufferedInputStream) obj).close();
      return null;
    
      case 952433859:
        ((java.io.PrintStream) obj).println(((java.lang.Integer) params[0]).intValue());
      return null;
    
      case 952433860:
        ((java.io.PrintStream) obj).println(((java.lang.Boolean) params[0]).booleanValue());
      return null;
    
      case 952433861:
        return (((((java.util.ArrayList) obj).size())));
    
      case 952433862:
        ((android.widget.GridView) obj).setNumColumns(((java.lang.Integer) params[0]).intValue());
      return null;
    
      case 952433863:
        return (((((android.content.res.Resources) obj).getConfiguration())));
    
      case 952433864:
        ((android.widget.GridView) obj).setOnItemClickListener((android.widget.AdapterView.OnItemClickListener) params[0]);
      return null;
    
      // View.setOnClickListener also makes the view clickable. This case accepts any View, unlike
      // ids 952433795 and 952433797, which fail the cast unless obj is a LinearLayout or TextView.
      case 952433865:
        ((android.view.View) obj).setOnClickListener((android.view.View.OnClickListener) params[0]);
      return null;
    
      case 952433866:
        ((android.widget.GridView) obj).setAdapter((android.widget.ListAdapter) params[0]);
      return null;
    
      case 952433867:
        return (((((android.content.Context) obj).getResources())));
    
      case 952433868:
        return (((((android.content.Context) obj).getPackageName())));
    
      case 952433869:
        // getIdentifier returns 0 when nothing matches. For example, ("icon", "drawable", the
        // package name from id 952433868) gives that resource's id, or 0 if it does not exist.
        return ((((android.content.res.Resources) obj).getIdentifier((java.lang.String) params[0], (java.lang.String) params[1], (java.lang.String) params[2])));
    
      case 952433870:
        m.client.android.library.core.utils.PLog.printTrace((java.lang.Exception) params[0]);
      return null;
    
      case 952433871:
        return (((((org.json.JSONArray) obj).toString())));
    
      case 952433872:
        // performClick toggles the CheckBox and calls its click listener. The Boolean result tells
        // whether a listener handled the click, not the new checked state, which id 952433931
        // reads.
        return (((((android.widget.CheckBox) obj).performClick())));
    
      case 952433873:
        ((m.client.library.addon.popup.AlertDialogHistoryManager) null).dismissDialog();
      return null;
    
      case 952433874:
        ((android.webkit.WebView) obj).loadUrl((java.lang.String) params[0]);
      return null;
    
      case 952433875:
        return ((((org.json.JSONException) obj).getMessage()));
    
      case 952433876:
        // params[1] is cast to Object[] and spread as the format arguments: ("%d-%s", [3, "x"])
        // gives "3-x". A missing argument or a type mismatch throws an IllegalFormatException
        // subclass.
        return ((java.lang.String.format((java.lang.String) params[0], (java.lang.Object[]) params[1])));
    
      case 952433877:
        ((m.client.android.library.core.view.MainActivity) obj).runOnUiThread((java.lang.Runnable) params[0]);
      return null;
    
      case 952433878:
        return (((((android.view.View) obj).getRootView())));
    
      case 952433879:
        // getHeight is 0 until the view has been laid out, so a value read before the first layout
        // pass will be zero.
        return (((((android.view.View) obj).getHeight())));
    
      case 952433880:
        ((android.view.View) obj).requestLayout();
      return null;
    
      // getWindowVisibleDisplayFrame writes its result into the Rect passed as params[0]. The
      // caller reads the frame from that object, since dispatch itself returns null.
      case 952433881:
        ((android.view.View) obj).getWindowVisibleDisplayFrame((android.graphics.Rect) params[0]);
      return null;
    
      case 952433882:
        ((android.widget.ImageView) obj).setImageResource(((java.lang.Integer) params[0]).intValue());
      return null;
    
      // The Float is unboxed; the angle is in degrees around the view's pivot.
      case 952433883:
        ((android.widget.ImageView) obj).setRotation(((java.lang.Float) params[0]).floatValue());
      return null;
    
      // Thread.start throws IllegalThreadStateException if the same thread has already been
      // started.
      case 952433884:
        ((java.lang.Thread) obj).start();
      return null;
    
      case 952433885:
        // The Integer result is PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
        return ((((android.support.v4.content.ContextCompat) null).checkSelfPermission((android.content.Context) params[0], (java.lang.String) params[1])));
    
      // The permission request is answered later, through the activity's
      // onRequestPermissionsResult with the request code given in params[2]. This case returns
      // null at once.
      case 952433886:
        ((android.support.v4.app.ActivityCompat) null).requestPermissions((android.app.Activity) params[0], (java.lang.String[]) params[1], ((java.lang.Integer) params[2]).intValue());
      return null;
    
      case 952433887:
        // The AlertDialog.Builder setters return the same builder. A caller chains the message,
        // button, cancelable and title ids, then create (id 952433890), and then show (id
        // 952433891) on the dialog it returns.
        return (((((android.app.AlertDialog.Builder) obj).setMessage((java.lang.CharSequence) params[0])))
      );
    
      case 952433888:
        return ((((android.app.AlertDialog.Builder) obj).setPositiveButton((java.lang.CharSequence) params[0], (android.content.DialogInterface.OnClickListener) params[1])));
    
      case 952433889:
        return (((((android.app.AlertDialog.Builder) obj).setCancelable(((java.lang.Boolean) params[0]).booleanValue())))
      );
    
      case 952433890:
        return (((((android.app.AlertDialog.Builder) obj).create())));
    
      case 952433891:
        ((android.app.AlertDialog) obj).show();
      return null;
    
      case 952433892:
        ((m.client.android.library.core.common.CommonLibHandler) obj).processAppInit((android.app.Activity) params[0]);
      return null;
    
      case 952433893:
        // getData returns null for an Intent with no data Uri, and id 952433894 given that null as
        // obj throws NullPointerException.
        return ((((android.content.Intent) obj).getData()));
    
      case 952433894:
        // getQueryParameter returns the decoded first value for the name, or null when the query
        // does not contain it.
        return (((((android.net.Uri) obj).getQueryParameter((java.lang.String) params[0])))
      );
    
      case 952433895:
        return ((((java.lang.String) obj).replace((java.lang.CharSequence) params[0], (java.lang.CharSequence) params[1])));
    
      case 952433896:
        ((m.client.android.library.core.utils.CommonLibUtil) null).setVariable((java.lang.String) params[0], (java.lang.String) params[1]);
      return null;
    
      case 952433897:
        // The index is boxed: "abc".indexOf("c") gives 2, and a missing substring gives -1.
        return ((((java.lang.String) obj).indexOf((java.lang.String) params[0])));
    
      case 952433898:
        return ((((android.content.Intent) obj).getAction()));
    
      // execSQL runs one SQL statement that returns no rows. Errors surface as SQLException
      // through throws Throwable.
      case 952433899:
        ((android.database.sqlite.SQLiteDatabase) obj).execSQL((java.lang.String) params[0]);
      return null;
    
      case 952433900:
        m.client.android.library.core.utils.PushWakeLock.releaseCpuLock();
      return null;
    
      case 952433901:
        return ((((org.apache.http.HttpResponse) obj).getEntity()));
    
      case 952433902:
        // EntityUtils.toString reads the whole entity body into a String. IOException or
        // ParseException from the read propagate to the caller.
        return (((org.apache.http.util.EntityUtils.toString((org.apache.http.HttpEntity) params[0])))
      );
    
      case 952433903:
        // decodeFile returns null when the file is missing or cannot be decoded as an image.
        return ((android.graphics.BitmapFactory.decodeFile((java.lang.String) params[0])));
    
      case 952433904:
        ((android.widget.ImageView) obj).setVisibility(((java.lang.Integer) params[0]).intValue());
      return null;
    
      case 952433905:
        return ((((m.client.android.library.core.common.CommonLibHandler) obj).basicAppInit((android.app.Activity) params[0])));
    
      case 952433906:
        ((m.client.android.library.core.common.CommonLibHandler) obj).setVariable((java.lang.String) params[0], (java.lang.String) params[1]);
      return null;
    
      case 952433907:
        ((m.client.android.library.core.utils.PLog) null).i((java.lang.String) params[0], (java.lang.String) params[1]);
      return null;
    
      case 952433908:
        return ((((android.content.Intent) obj).getStringExtra((java.lang.String) params[0])));
    
      case 952433909:
        ((m.client.android.library.core.common.CommonLibHandler.PushRegCallBack) obj).onFail((java.lang.String) params[0]);
      return null;
    
      case 952433910:
        ((m.client.android.library.core.common.CommonLibHandler.PushRegCallBack) obj).onSuccess((java.lang.String) params[0]);
      return null;
    
      case 952433911:
        return (((((java.lang.String) obj).trim())));
    
      case 952433912:
        return ((((com.dalleria.wellavik_mguard_4_0.MDMAPI) obj).RS_MDM_LoginDirectly((java.lang.String) params[0], (java.lang.String) params[1], (com.dalleria.wellavik_mguard_4_0.MDMAPI.MGuardCallbackListener) params[2])));
    
      case 952433913:
        return (((((com.softsecurity.transkey.TransKeyDialog) obj).isShowKeypad())));
    
      case 952433914:
        // Unboxes params[0] and boxes it again, so the result is an Integer equal to the argument.
        // Autoboxing caches values from -128 to 127, so 7 returns the cached instance, and a null
        // argument throws NullPointerException.
        return (((((( java.lang.Integer) params[0]).intValue())))
      );
    
      case 952433915:
        // Map.put returns the previous value for the key, or null. With "k" mapped to 1, putting
        // "k" with 2 returns 1.
        return (((((java.util.Map) obj).put(params[0], params[1])))
      );
    
      case 952433916:
        // The Window returned here is the obj that ids 952433917, 952433935 and 952433936 expect
        // for gravity and attribute changes.
        return (((((com.softsecurity.transkey.TransKeyDialog) obj).getWindow())));
    
      case 952433917:
        ((android.view.Window) obj).setGravity(((java.lang.Integer) params[0]).intValue());
      return null;
    
      case 952433918:
        // Map.get returns null both for a missing key and for a key mapped to null; callers cannot
        // tell those apart from this result alone.
        return (((((java.util.Map) obj).get(params[0])))
      );
    
      case 952433919:
        // Same unbox and rebox as id 952433914, applied to obj instead of params[0].
        return (((((java.lang.Integer) obj).intValue()))
      );
    
      case 952433920:
        ((com.softsecurity.transkey.TransKeyDialog) obj).showKeypad(((java.lang.Integer) params[0]).intValue(), ((java.lang.Integer) params[1]).intValue());
      return null;
    
      case 952433921:
        return ((((java.lang.Exception) obj).getStackTrace()));
    
      case 952433922:
        // Accepts a receiver of any type through its own toString; a null obj throws
        // NullPointerException.
        return obj.toString();
    
      case 952433923:
        return (((((java.lang.StringBuffer) obj).toString())));
    
      case 952433924:
        return (((((android.content.Intent) obj).putExtra((java.lang.String) params[0], ((java.lang.Integer) params[1]).intValue())))
      );
    
      case 952433925:
        return (((((android.content.Intent) obj).putExtra((java.lang.String) params[0], ((java.lang.Boolean) params[1]).booleanValue())))
      );
    
      case 952433926:
        return (((((android.content.Intent) obj).putExtra((java.lang.String) params[0], (byte[]) params[1])))
      );
    
      case 952433927:
        // The Integer default is unboxed implicitly, so a null default throws
        // NullPointerException. The default is returned when the key is missing.
        return ((((android.content.Intent) obj).getIntExtra((java.lang.String) params[0], (java.lang.Integer) params[1])));
    
      case 952433928:
        return (((((com.softsecurity.transkey.TransKeyDialog) obj).isShown())));
    
      case 952433929:
        return ((((com.softsecurity.transkey.TransKeyDialog) obj).getInputLength()));
    
      case 952433930:
        return ((((android.view.View) obj).getTag()));
    
      case 952433931:
        return (((((android.widget.CheckBox) obj).isChecked())));
    
      case 952433932:
        return ((((android.app.AlertDialog) obj).isShowing()));
    
      case 952433933:
        return (((((android.app.AlertDialog.Builder) obj).setNegativeButton((java.lang.CharSequence) params[0], (android.content.DialogInterface.OnClickListener) params[1])))
      );
    
      case 952433934:
        return (((((android.app.AlertDialog.Builder) obj).setTitle((java.lang.CharSequence) params[0])))
      );
    
      case 952433935:
        // getAttributes returns the window's current LayoutParams. Changes to that object are
        // applied by passing it back through id 952433936.
        return ((((android.view.Window) obj).getAttributes()));
    
      case 952433936:
        ((android.view.Window) obj).setAttributes((android.view.WindowManager.LayoutParams) params[0]);
      return null;
    
      // After release (id 952433938), the MediaPlayer cannot be used, and start on it throws
      // IllegalStateException, so release must come after the last start.
      case 952433937:
        ((android.media.MediaPlayer) obj).start();
      return null;
    
      case 952433938:
        ((android.media.MediaPlayer) obj).release();
      return null;
    
      case 952433939:
        // Calendar.getInstance returns a new Calendar set to the current time on each call.
        return ((((java.util.Calendar) null).getInstance()));
    
      case 952433940:
        // The Integer picks a Calendar field; Calendar.MONTH counts from zero, so January gives 0.
        return (((((java.util.Calendar) obj).get(((java.lang.Integer) params[0]).intValue())))
      );
    
      case 952433941:
        ((android.widget.ImageView) obj).setLayoutParams((android.view.ViewGroup.LayoutParams) params[0]);
      return null;
    
      case 952433942:
        return ((((android.graphics.BitmapFactory) null).decodeResource((android.content.res.Resources) params[0], ((java.lang.Integer) params[1]).intValue())));
    
      case 952433943:
        ((android.widget.ImageView) obj).setImageDrawable((android.graphics.drawable.Drawable) params[0]);
      return null;
    
      case 952433944:
        ((android.widget.RelativeLayout) obj).setLayoutParams((android.view.ViewGroup.LayoutParams) params[0]);
      return null;
    
      case 952433945:
        ((android.widget.RelativeLayout) obj).addView((android.view.View) params[0]);
      return null;
    
      case 952433946:
        // getClass works on any non-null obj; id 952433947 then gives its name, for example
        // "java.lang.String".
        return obj.getClass();
    
      case 952433947:
        return ((((java.lang.Class) obj).getName()));
    
      case 952433948:
        ((m.client.android.library.core.utils.PLog) null).w((java.lang.String) params[0], (java.lang.String) params[1]);
      return null;
    
      case 952433949:
        ((m.client.android.library.core.utils.CommonLibUtil) null).HttpUpdateResources((m.client.android.library.core.view.AbstractActivity) params[0], (java.lang.String) params[1], (java.lang.String) params[2], (m.client.android.library.core.utils.CommonLibUtil.ResourceApdateCallBack) params[3]);
      return null;
    
      case 952433950:
        // params[3] is passed as a plain Object with no cast. The other four arguments are cast to
        // their declared types and fail if they do not match.
        return (((((m.client.android.library.core.common.CommonLibHandler) obj).requestDataUsingNetworkInfo((java.lang.String) params[0], (java.lang.String) params[1], (m.client.android.library.core.common.DataHandler) params[2], params[3], (m.client.android.library.core.model.NetReqOptions) params[4])))
      );
    
      case 952433951:
        ((m.client.android.library.core.utils.CommonLibUtil) null).responseAppData((java.lang.String) params[0], (java.lang.String) params[1], (java.lang.String) params[2], (m.client.android.library.core.model.NetReqOptions) params[3]);
      return null;
    
      case 952433952:
        return ((((android.app.Activity) obj).getApplicationContext()));
    
      case 952433953:
        ((m.client.android.library.core.utils.CommonLibUtil) null).setVariableToStorage((java.lang.String) params[0], (java.lang.String) params[1], (android.content.Context) params[2]);
      return null;
    
      // This six-argument overload differs from id 952433805 only by the String in params[5]. The
      // id, not the array length, chooses between them.
      case 952433954:
        ((m.client.android.library.core.control.Controller) obj).actionMoveActivity(((java.lang.Integer) params[0]).intValue(), ((java.lang.Integer) params[1]).intValue(), (android.app.Activity) params[2], (java.lang.String) params[3], (m.client.android.library.core.common.Parameters) params[4], (java.lang.String) params[5]);
      return null;
    
      case 952433955:
        // append(Object) uses String.valueOf, so a null argument appends "null". Id 952433776, by
        // contrast, throws on a null Boolean.
        return (((((java.lang.StringBuilder) obj).append(params[0])))
      );
    
      case 952433956:
        return (((((m.client.android.library.core.common.Parameters) obj).getParam((java.lang.String) params[0], (java.lang.String) params[1])))
      );
    
      case 952433957:
        return (((((kr.co.dorvanix.coremis.MisAuth) obj).start((android.content.Context) params[0], (kr.co.dorvanix.coremis.ICoreMisListener) params[1])))
      );
    
      case 952433958:
        ((kr.co.dorvanix.coremis.keyboard.CoreMis) obj).setKeyBoardType((java.lang.Integer) params[0]);
      return null;
    
      case 952433959:
        ((kr.co.dorvanix.coremis.keyboard.CoreMis) obj).setNoticeViewCount((java.lang.Integer) params[0]);
      return null;
    
      case 952433960:
        ((kr.co.dorvanix.coremis.keyboard.CoreMis) obj).setSecurityMode((java.lang.Integer) params[0]);
      return null;
    
      case 952433961:
        ((kr.co.dorvanix.coremis.keyboard.CoreMis) obj).setInputLimit((java.lang.Integer) params[0]);
      return null;
    
      case 952433962:
        ((kr.co.dorvanix.coremis.keyboard.CoreMis) obj).setTitleMessage((java.lang.String) params[0]);
      return null;
    
      case 952433963:
        ((kr.co.dorvanix.coremis.keyboard.CoreMis) obj).show((java.lang.Integer) params[0], (java.lang.String) params[1], (kr.co.dorvanix.coremis.keyboard.OnCoreMisStateListener) params[2]);
      return null;
    
      case 952433964:
        return (((((kr.co.dorvanix.coremis.keyboard.CoreMis) obj).decryptString((java.lang.String) params[0])))
      );
    
      case 952433965:
        ((org.apache.http.client.methods.HttpPost) obj).setHeader((java.lang.String) params[0], (java.lang.String) params[1]);
      return null;
    
      case 952433966:
        // List.add returns a Boolean; for an ArrayList it is true.
        return (((((java.util.List) obj).add(params[0])))
      );
    
    // The caller cannot tell an unknown id from a void call or a null result: id 952433967, for
    // example, silently returns null.
    default: return null; }
}
// Second dispatcher with no calls registered; always returns null.
public static Object dispatchEmpty(Object obj, int id, Object[] params) throws Throwable { switch(id) {
    
    // Any id falls through to this default, including those dispatch handles. obj and params are
    // never read, so null arguments raise no exception.
    default: return null; }
}}
