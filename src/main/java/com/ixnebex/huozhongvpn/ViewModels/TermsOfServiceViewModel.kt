/*
 * Supplies terms-of-service text in English and Chinese, and tracks which entry of its table of
 * contents is selected. The two section lists live in the companion object, so they are built once
 * and shared by every instance of this view model. The selected index belongs to each instance. A
 * caller gets a list from getTerms by passing a locale string, observes selectedTocIndex, and
 * changes the selection through setSelectedIndex. The same index is read against whichever list
 * was returned, so it lands on matching sections only while both lists keep the same order and
 * length. Nothing in this class reads the index back or checks it against a list.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Extends the AndroidX ViewModel, so an instance outlives configuration changes of its owner and
 * is cleared together with that owner. The selection therefore survives a rotation, but it is held
 * only in memory, in a StateFlow field. The constructor takes no arguments, so a no-argument
 * ViewModel factory can create it. All text is built into the class as string literals, so
 * getTerms does no disk or network work.
 */
class TermsOfServiceViewModel : ViewModel() {

    /**
     * Because the lists are held in the companion, they are created once for the class rather than
     * once per view model. Every instance's getTerms hands back the same two List objects. Both
     * are built with listOf and typed as read-only List, so callers cannot add or remove sections
     * through this type. Each list holds 19 sections. Sections that pass only content, and the one
     * that passes only subsections, compile only if TermsSection gives the omitted parameter a
     * default. A renderer therefore has to handle both shapes, checking for subsections as well as
     * for content.
     */
    companion object {
        /**
         * Each entry's title carries its own printed number, and the body text refers to other
         * sections by that number ("Section 7" inside 6.4, "Section 6" inside 17). Reordering,
         * inserting or removing entries therefore shifts list indexes, leaves titles misnumbered
         * and breaks those references. Any change must be mirrored in cnTerms to keep the indexes
         * aligned. Within a content text, paragraphs are separated by "\n".
         */
        private val enTerms = listOf(
            TermsSection(
                title = "1. Acceptance of Terms",
                content = "By accessing or using HZVPN's website, applications, or services, you indicate your acceptance of these Terms of Service. HZVPN retains the right to modify, revise, or update these Terms at any time by posting the updated version. Your continued use of our services after such modifications constitutes your acceptance of the revised Terms.\nBefore using HZVPN or becoming a member, you must read and agree to all terms contained in both this Terms of Service document and our Privacy Policy. We strongly recommend that you review both documents carefully and access any linked information to fully understand your rights and obligations."
            ),
            TermsSection(
                title = "2. Description of Services",
                content = "HZVPN provides digital network communication services designed to enhance the security and privacy of your internet connection. We offer a virtual private network (VPN) connection that operates as an unsupervised and non-monitored data conduit, provided automatically at your request and for your exclusive use. The VPN connection is established at your sole discretion, and you use the service at your own risk and responsibility.\nYou acknowledge and agree that the use of HZVPN Services is entirely your responsibility. HZVPN shall not be held accountable for any actions taken by its users, and users bear full criminal and civil liability for any harm that results from their use of the services. Additional provisions throughout these Terms further limit HZVPN's liability.\nWe grant you permission to use HZVPN Services, provided that you comply with all limitations and restrictions outlined in these Terms. The services are provided on an \"as is\" and \"as available\" basis. HZVPN Services may be modified, updated, interrupted, or suspended at any time without prior notice or liability, and we are not responsible for any harm or adverse consequences that may result from such changes.\nWhile HZVPN strives to ensure the seamless operation of its services, network conditions or regulatory restrictions in your geographic region may prevent you from connecting to all or some of our servers. Certain regions and countries may not be supported due to local regulations or technical limitations, and this is not within HZVPN's control or responsibility.\nRegardless of any laws or statutes that may prescribe otherwise, HZVPN's total liability to you for any claims arising from or related to these Terms or your use of the services shall not exceed the amount you have actually paid to HZVPN for the services in question. This limitation does not include attorney fees or court costs, which shall be determined according to applicable law."
            ),
            TermsSection(
                title = "3. Account Registration and Security",
                content = "To use certain features of HZVPN Services, you must register for an account. When creating an account, you agree to provide accurate information and to maintain the security of your account credentials. You are solely responsible for all activities that occur under your account.\nNon-customized accounts are intended for personal use only. To ensure the security of your account, you must not share your login credentials with others. You will be held responsible for any losses or damages that result from sharing your account with third parties or from any unauthorized use of your account.\nIf you have reason to believe that your account security has been compromised, you must immediately contact us at support@help.example so we can take appropriate action to protect your account."
            ),
            TermsSection(
                title = "4. Subscription Plans and Payment",
                content = "HZVPN offers various subscription plans, including free accounts and premium memberships (VIP and SVIP). Payment for premium subscriptions is processed through Apple Pay (for iOS platforms). By subscribing to a premium plan, you agree to pay all applicable fees and authorize us to charge your chosen payment method.\nAll subscription fees are non-refundable except as expressly stated in these Terms or as required by applicable law. If you choose to upgrade or downgrade your subscription plan, the changes will take effect at the start of your next billing cycle unless otherwise specified.\nWe reserve the right to modify subscription prices at any time. If we increase the price of your subscription plan, we will provide you with advance notice, and the price change will take effect at your next renewal date. You may cancel your subscription before the price increase takes effect if you do not wish to pay the increased price."
            ),
            TermsSection(
                title = "5. Referral Program",
                content = "HZVPN offers a referral program that allows users to earn credit rewards by inviting others to join the service. By participating in the referral program, you agree to the following terms:\nReferral rewards are provided in the form of credits, not cash, and these credits may be used to redeem VIP membership trials or other benefits as specified by HZVPN. Credits cannot be withdrawn as cash or transferred to other users. You may build multi-tier referral relationships (tier 1, tier 2, and tier 3 referrals) according to the program structure, and you will earn credits based on the activities of users in your referral chain.\nYou agree not to engage in fraudulent or abusive practices to earn referral rewards, including but not limited to creating fake accounts, using automated systems to generate referrals, or misrepresenting the nature of HZVPN's services to potential referrals. HZVPN reserves the right to investigate suspicious referral activities and to suspend or terminate accounts and forfeit credits if we determine that you have violated these terms.\nIf you delete your account, any unused credits will be forfeited and cannot be recovered. Your referral relationships will be anonymized but may be retained as described in our Privacy Policy to maintain the integrity of other users' accounts."
            ),
            TermsSection(
                title = "6. Account Termination and Deletion",
                subsections = listOf(
                    TermsSubsection(
                        title = "6.1 Your Right to Delete Your Account",
                        content = "You have the right to delete your HZVPN account at any time directly through the HZVPN application. When you initiate account deletion, the following process will occur:\nUpon submitting your deletion request, your account will enter a 30-day grace period. During this grace period, you may log back into your account at any time to cancel the deletion request, and your account will be restored to its normal state with all data intact. If you do not cancel the deletion request within 30 days, your account will be permanently deleted at the end of the grace period, and you will no longer be able to access it."
                    ),
                    TermsSubsection(
                        title = "6.2 Effect of Account Deletion on Subscriptions",
                        content = "If you are an active VIP or SVIP member at the time you request account deletion, you will lose access to your premium membership benefits after the 30-day grace period ends. The remaining unused portion of your membership period will be forfeited, and no refunds will be provided for the unused time. By deleting your account, you acknowledge and agree to forfeit any remaining membership benefits without compensation.\nIf you wish to retain your premium membership benefits, you must cancel your account deletion request before the 30-day grace period expires. Alternatively, you may wait until your membership naturally expires before requesting account deletion."
                    ),
                    TermsSubsection(
                        title = "6.3 Data Retention After Account Deletion",
                        content = "When your account is permanently deleted, we will handle your data as described in our Privacy Policy. In summary, your personal identifiable information (including username, email address, password, and device IDs) will be deleted or anonymized. However, certain information will be retained in anonymized form to comply with legal obligations, as follows:\nFinancial transaction records, payment history, and subscription records will be retained for 7 years in compliance with Malaysian financial and tax regulations. Anonymized customer support records may be retained for up to 5 years for service improvement purposes. Referral relationship data will be anonymized and retained as necessary to maintain the integrity of other users' accounts who are part of your referral chain. For complete details about data retention and deletion, please refer to our Privacy Policy."
                    ),
                    TermsSubsection(
                        title = "6.4 Termination by HZVPN",
                        content = "We reserve the right to suspend or terminate your account and access to HZVPN Services at our sole discretion, with or without notice, if we determine that you have violated these Terms or engaged in conduct that we deem harmful to HZVPN, other users, or third parties. Such violations include, but are not limited to, engaging in prohibited activities as described in Section 7 of these Terms.\nWhen we suspend your account for investigation or clarification purposes, we may request that you provide additional information to explain your actions. If we determine that a violation has occurred, we may permanently terminate your account without refund. Before permanent termination, we may provide you with a reasonable opportunity to remedy the violation, unless immediate termination is necessary to protect HZVPN or other users.\nIf your account is suspended or terminated by HZVPN, you may contact us at support@help.example to request additional information or to appeal the decision. However, our decisions regarding account suspension and termination are made at our sole discretion, and we are not obligated to reinstate any terminated account."
                    )
                )
            ),
            TermsSection(
                title = "7. Prohibited Uses",
                content = "You may access and use HZVPN Services subject to these Terms and all applicable laws and regulations. We retain the right to terminate accounts and block access to HZVPN Services for any users who violate applicable laws or these Terms. You agree not to use HZVPN Services, and not to assist, encourage, or enable others to use HZVPN Services, for any of the following prohibited purposes:\nYou may not use HZVPN Services for any unlawful, illegal, criminal, or fraudulent activities. This includes, but is not limited to, port scanning, sending spam or unsolicited email in any form or quantity, using stolen credit cards or engaging in any form of financial fraud or cryptocurrency fraud, identity theft, hacking, pharming, phishing, data scraping, digital piracy, intellectual property infringement, extortion, blackmail, or any activities involving the sale of stolen goods, controlled substances, or prohibited items.\nYou may not use HZVPN Services to launch denial of service attacks, gain unauthorized access to networks or computers, interfere with the operation of other users' systems, or distribute malware, viruses, worms, trojans, or any other harmful software or programs. You may not disrupt our website or networks connected to HZVPN Services, bypass security measures we implement, or interfere with the proper functioning of our services.\nYou may not exploit children in any manner whatsoever through the use of HZVPN Services, including but not limited to the creation, distribution, or possession of any audio, video, photographic, or digital content involving minors. You may not use HZVPN Services to threaten, stalk, harm, or harass others, or to promote bigotry or discrimination.\nYou may not collect or harvest personal information about other users of HZVPN Services, or collect personal data of any individuals in violation of applicable privacy laws without legitimate interest or consent. You may not use HZVPN Services to transmit mass communications to large numbers of recipients or to distribute content to individuals you do not know or who do not know you.\nYou may not reverse engineer, decompile, disassemble, modify, translate, or create derivative works based on HZVPN Services, including any software, applications, files, or documentation. You may not copy, reproduce, or integrate any portion of HZVPN Services into other programs or products. You may not use automated means such as robots, spiders, or scrapers to access our website or services without our prior written permission.\nYou may not use HZVPN Services for any military purpose, including cyberwarfare, weapons development, or the design, manufacture, or production of missiles or nuclear, chemical, or biological weapons. You may not infringe upon the intellectual property rights, privacy rights, or any other rights of third parties through your use of HZVPN Services.\nTo protect our server infrastructure from abuse, HZVPN may implement rate limiting for users who engage in excessive downloading or other activities that disrupt servers and negatively impact other users. We reserve the right to take such measures at our sole discretion to ensure fair usage for all customers.\nIn our sole discretion, we reserve the right to deny service, suspend accounts, or restrict access to HZVPN Services at any time. We may implement such suspensions or restrictions immediately without prior notice or refund. We are not obligated to enforce these Terms against any particular user, and our decision not to enforce these Terms in one instance does not waive our right to enforce them in any other instance. If you become aware of any HZVPN users violating these Terms, we encourage you to inform us, though we reserve the right to take appropriate action at our sole discretion."
            ),
            TermsSection(
                title = "8. Intellectual Property Rights",
                content = "HZVPN Services, including the HZVPN software, mobile applications, website, and all related materials, are protected by copyright and other intellectual property laws and are owned by HZVPN. We retain all rights, title, and interest in and to HZVPN Services, including all copyrights, trademarks, service marks, trade secrets, and other intellectual property rights.\nWe grant you a limited, non-exclusive, personal, non-transferable, and non-sublicensable license to download and use a copy of the HZVPN software and to access and use HZVPN Services in accordance with these Terms. You are not granted any other rights or licenses with respect to HZVPN Services. This license remains in effect until terminated, and it will terminate automatically if you fail to comply with these Terms.\nYou may not take any action that could compromise, limit, or interfere with our ownership of and rights to HZVPN Services. You may not represent yourself as a representative or agent of HZVPN, and you may not use HZVPN's name, trademarks, or branding without our prior written permission. Unless expressly stated otherwise, all rights are reserved by HZVPN."
            ),
            TermsSection(
                title = "9. Disclaimer of Warranties",
                content = "HZVPN Services are provided on an \"as is\" and \"as available\" basis without warranties of any kind, either express or implied. To the fullest extent permitted by applicable law, HZVPN disclaims all warranties, including but not limited to implied warranties of merchantability, fitness for a particular purpose, and non-infringement.\nWe make reasonable efforts to maintain the accuracy and reliability of HZVPN Services, but we do not warrant that the services will be uninterrupted, error-free, secure, or free from viruses or other harmful components. We do not guarantee that the services will meet your specific requirements or that any errors or defects will be corrected. We reserve the right to modify, suspend, withdraw, or disable access to HZVPN Services or any functionality at any time without notice.\nFrom time to time, our website, products, and services may be unavailable due to human error, technical malfunctions, telecommunication failures, software issues, or other factors beyond our control. We shall not be held liable for any delays or failures to perform our obligations to the extent such delays or failures are caused by circumstances beyond our reasonable control, including but not limited to Force Majeure events, natural disasters, labor disputes, acts of government or military authorities, failures of third-party service providers, or other unforeseeable circumstances.\nYou acknowledge that your use of HZVPN Services is at your own risk, and you assume full responsibility for any consequences that may result from such use. HZVPN and its owners, employees, agents, and affiliated parties shall not be liable for any harm, whether direct or indirect, that arises from your use of any account registered with HZVPN Services."
            ),
            TermsSection(
                title = "10. Limitation of Liability",
                content = "To the maximum extent permitted by applicable law, HZVPN and its officers, directors, employees, agents, licensors, and service providers shall not be liable for any indirect, incidental, special, consequential, or punitive damages, or any loss of profits, revenue, data, or use, arising out of or related to your use of or inability to use HZVPN Services, whether based on warranty, contract, tort (including negligence), or any other legal theory, even if HZVPN has been advised of the possibility of such damages.\nIn no event shall HZVPN's total liability to you for all claims arising out of or related to these Terms or your use of HZVPN Services exceed the amount you have actually paid to HZVPN in the twelve months preceding the event giving rise to the liability. This limitation of liability does not include attorney fees or court costs, which shall be determined according to applicable law.\nSome jurisdictions do not allow the exclusion or limitation of certain warranties or damages, so some of the above limitations and exclusions may not apply to you. In such jurisdictions, HZVPN's liability shall be limited to the greatest extent permitted by law."
            ),
            TermsSection(
                title = "11. Indemnification",
                content = "You agree to indemnify, defend, and hold harmless HZVPN and its officers, directors, employees, agents, licensors, and service providers from and against any claims, liabilities, damages, losses, costs, or expenses (including reasonable attorney fees) arising out of or related to your use of HZVPN Services, your violation of these Terms, your violation of any rights of third parties, or any content you submit or transmit through HZVPN Services.\nHZVPN reserves the right to assume the exclusive defense and control of any matter subject to indemnification by you, in which case you agree to cooperate with HZVPN's defense of such claim. You will not settle any claim without HZVPN's prior written consent."
            ),
            TermsSection(
                title = "12. Privacy and Data Protection",
                content = "Your use of HZVPN Services is subject to our Privacy Policy, which is incorporated into these Terms by reference. Please review our Privacy Policy carefully to understand how we collect, use, store, and protect your personal information, as well as your rights regarding your data.\nWe are committed to protecting your privacy and complying with applicable data protection laws, including Malaysia's Personal Data Protection Act 2010 (PDPA) and its amendments. We do not collect your browsing history, visited websites, DNS queries, or the content of your internet traffic. However, we do collect certain information as described in our Privacy Policy, including connection logs (timestamps and server locations), traffic usage data, and account information necessary to provide our services.\nIf you have any questions or concerns about how we handle your personal information, please refer to our Privacy Policy or contact us at support@help.example."
            ),
            TermsSection(
                title = "13. Age Restrictions and Parental Consent",
                content = "We do not knowingly collect personal information from individuals under the age of 18 without appropriate consent. If you are under 18, you must not provide any personal information to us without first obtaining parental or guardian approval. If we discover that we have inadvertently collected personal information from a minor without proper consent, we will take steps to delete such information as quickly as possible.\nParents and guardians who believe their child has provided personal information to HZVPN without consent should contact us immediately at support@help.example so we can remove the information and, if appropriate, terminate the child's account."
            ),
            TermsSection(
                title = "14. Third-Party Services and Links",
                content = "HZVPN Services may contain links to third-party websites, services, or resources that are not owned or controlled by HZVPN. We provide these links for your convenience, but we do not endorse or assume any responsibility for the content, privacy policies, or practices of any third-party websites or services.\nWhen you access third-party websites or services through links on HZVPN, you do so at your own risk. We encourage you to review the terms of service and privacy policies of any third-party websites or services you visit. HZVPN shall not be liable for any harm or damages arising from your interactions with third-party websites or services."
            ),
            TermsSection(
                title = "15. Dispute Resolution and Arbitration",
                content = "If you have any disputes or complaints regarding HZVPN Services, we encourage you to first contact us at support@help.example to attempt to resolve the matter informally. We are committed to working with you to find a fair and reasonable solution.\nIf we are unable to resolve your dispute through informal means, you agree that any legal action or proceeding arising out of or related to these Terms or your use of HZVPN Services shall be governed by the laws of Malaysia, without regard to its conflict of law provisions. You agree to submit to the exclusive jurisdiction of the courts located in Malaysia for the resolution of any such disputes."
            ),
            TermsSection(
                title = "16. Governing Law and Jurisdiction",
                content = "These Terms shall be governed by and construed in accordance with the laws of Malaysia, without giving effect to any principles of conflicts of law. Any legal action or proceeding arising out of or related to these Terms or your use of HZVPN Services shall be brought exclusively in the courts of Malaysia, and you consent to the personal jurisdiction of such courts.\nIf any provision of these Terms is found to be invalid, illegal, or unenforceable by a court of competent jurisdiction, such provision shall be modified to the minimum extent necessary to make it valid and enforceable, or if such modification is not possible, the provision shall be severed from these Terms. The invalidity or unenforceability of any provision shall not affect the validity or enforceability of any other provision of these Terms."
            ),
            TermsSection(
                title = "17. Changes to Terms of Service",
                content = "We reserve the right to modify or update these Terms of Service at any time without prior notice. When we make changes, we will post the updated Terms on our website and application, and we will update the \"Effective Date\" at the top of this document.\nYour continued use of HZVPN Services after any changes to these Terms constitutes your acceptance of the revised Terms. If you do not agree to the modified Terms, you must stop using HZVPN Services and may delete your account as described in Section 6. We recommend that you review these Terms periodically to stay informed of any updates."
            ),
            TermsSection(
                title = "18. Entire Agreement",
                content = "These Terms of Service, together with our Privacy Policy and any other legal notices or policies published by HZVPN, constitute the entire agreement between you and HZVPN regarding your use of HZVPN Services. These Terms supersede any prior agreements, understandings, or representations, whether written or oral, relating to the subject matter herein.\nNo waiver of any provision of these Terms shall be deemed a further or continuing waiver of such provision or any other provision, and HZVPN's failure to assert any right or provision under these Terms shall not constitute a waiver of such right or provision."
            ),
            TermsSection(
                title = "19. Contact Information",
                content = "If you have any questions, concerns, or complaints about these Terms of Service or any aspect of HZVPN Services, please contact us at:\nEmail: support@help.example\nCompany: Example Holdings Ltd.\nRegistered in: Malaysia\nWe value your feedback and are committed to addressing your inquiries in a timely manner."
            )
        )

        /**
         * This list must stay parallel to enTerms, with the same count, the same order and the
         * same numbering, because one selected index is used against whichever list getTerms
         * returns. As in the English list, section 6 supplies only subsections and every other
         * section supplies only content. Quotation marks inside the text are escaped so they stay
         * part of the string literal.
         */
        private val cnTerms = listOf(
            TermsSection(
                title = "1. 接受条款",
                content = "通过访问或使用火种的网站、应用程序或服务，即表示您接受本服务条款。火种保留随时修改、修订或更新本条款的权利，并将通过发布更新版本来实施这些变更。您在此类修改后继续使用我们的服务即构成您对修订后条款的接受。\n在使用火种或成为会员之前，您必须阅读并同意本服务条款文件和我们的隐私政策中包含的所有条款。我们强烈建议您仔细审阅这两份文件，并访问任何相关链接信息，以充分了解您的权利和义务。"
            ),
            TermsSection(
                title = "2. 服务说明",
                content = "火种提供旨在增强您的互联网连接安全性和隐私性的数字网络通信服务。我们提供虚拟专用网络（VPN）连接，作为一个不受监督和监控的数据通道运行，根据您的请求自动提供，专供您独家使用。VPN 连接由您自行决定建立，您使用服务的风险和责任完全由您自己承担。\n您承认并同意，使用火种服务完全由您负责。火种不对其用户采取的任何行动负责，用户对因使用服务而产生的任何损害承担全部刑事和民事责任。本条款的其他条款进一步限制了火种的责任。\n我们授予您使用火种服务的权限，前提是您遵守本条款中规定的所有限制和约束。服务按\"现状\"和\"可用\"基础提供。火种服务可能随时被修改、更新、中断或暂停，恕不另行通知或承担责任，我们不对此类变更可能导致的任何损害或不利后果负责。\n虽然火种努力确保其服务的无缝运行，但您所在地区的网络条件或监管限制可能会阻止您连接到我们的全部或部分服务器。由于当地法规或技术限制，某些地区和国家可能不受支持，这不在火种的控制或责任范围内。\n无论任何法律或法规另有规定，火种对因本条款引起或与您使用服务相关的任何索赔的总责任不得超过您实际向火种支付的相关服务费用金额。此限制不包括律师费或法院费用，这些费用应根据适用法律确定。"
            ),
            TermsSection(
                title = "3. 账户注册和安全",
                content = "要使用火种服务的某些功能，您必须注册一个账户。在创建账户时，您同意提供准确的信息并维护您的账户凭证的安全。您对您账户下发生的所有活动承担全部责任。\n非定制账户仅供个人使用。为确保您账户的安全，您不得与他人共享您的登录凭证。您将对因与第三方共享账户或因任何未经授权使用您的账户而导致的任何损失或损害负责。\n如果您有理由相信您的账户安全受到威胁，您必须立即通过 support@help.example 联系我们，以便我们采取适当措施保护您的账户。"
            ),
            TermsSection(
                title = "4. 订阅计划和付款 ",
                content = "火种提供各种订阅计划，包括免费账户和高级会员（VIP 和 SVIP）。高级订阅的付款通过 Apple Pay（适用于 iOS 平台）处理。通过订阅高级计划，您同意支付所有适用费用，并授权我们向您选择的付款方式收费。\n除本条款明确规定或适用法律要求外，所有订阅费用概不退款。如果您选择升级或降级订阅计划，变更将在您的下一个计费周期开始时生效，除非另有说明。\n我们保留随时修改订阅价格的权利。如果我们提高您订阅计划的价格，我们将提前通知您，价格变更将在您的下一个续订日期生效。如果您不希望支付增加的价格，您可以在价格上涨生效前取消订阅。"
            ),
            TermsSection(
                title = "5. 推荐计划",
                content = "火种提供推荐计划，允许用户通过邀请他人加入服务来赚取积分奖励。通过参与推荐计划，您同意以下条款：\n推荐奖励以积分形式提供，而非现金，这些积分可用于兑换 VIP 会员试用或火种指定的其他福利。积分不能提取为现金或转让给其他用户。您可以根据计划结构建立多层推荐关系（一级、二级和三级推荐），并根据您推荐链中用户的活动赚取积分。\n您同意不从事欺诈或滥用行为以赚取推荐奖励，包括但不限于创建虚假账户、使用自动化系统生成推荐或向潜在推荐人员歪曲火种服务的性质。火种保留调查可疑推荐活动的权利，如果我们确定您违反了这些条款，我们有权暂停或终止账户并没收积分。\n如果您删除账户，任何未使用的积分将被没收且无法恢复。您的推荐关系将被匿名化，但可能会按照我们隐私政策中的描述予以保留，以维护其他用户账户的完整性。"
            ),
            TermsSection(
                title = "6. 账户终止和删除",
                subsections = listOf(
                    TermsSubsection(
                        title = "6.1 您删除账户的权利",
                        content = "您有权随时直接通过火种应用程序删除您的账户。当您启动账户删除时，将发生以下流程：\n提交删除请求后，您的账户将进入 30 天宽限期。在此宽限期内，您可以随时重新登录账户以取消删除请求，您的账户将恢复到正常状态，所有数据保持完整。如果您在 30 天内未取消删除请求，您的账户将在宽限期结束时被永久删除，您将无法再访问它。"
                    ),
                    TermsSubsection(
                        title = "6.2 账户删除对订阅的影响",
                        content = "如果您在请求账户删除时是活跃的 VIP 或 SVIP 会员，您将在 30 天宽限期结束后失去对高级会员福利的访问权限。您会员期的剩余未使用部分将被没收，且不会为未使用的时间提供退款。通过删除您的账户，您承认并同意在不获得补偿的情况下放弃任何剩余的会员福利。\n如果您希望保留高级会员福利，您必须在 30 天宽限期到期前取消账户删除请求。或者，您可以等到会员资格自然到期后再请求删除账户。"
                    ),
                    TermsSubsection(
                        title = "6.3 账户删除后的数据保留",
                        content = "当您的账户被永久删除时，我们将按照隐私政策中的描述处理您的数据。简而言之，您的个人身份信息（包括用户名、电子邮箱地址、密码和设备 ID）将被删除或匿名化。但是，某些信息将以匿名形式保留以遵守法律义务，具体如下：\n财务交易记录、付款历史和订阅记录将被保留 7 年，以符合马来西亚的财务和税务法规。匿名化的客户支持记录可能会保留长达 5 年，用于服务改进目的。推荐关系数据将被匿名化并根据需要保留，以维护您推荐链中其他用户账户的完整性。有关数据保留和删除的完整详细信息，请参阅我们的隐私政策。"
                    ),
                    TermsSubsection(
                        title = "6.4 火种终止账户",
                        content = "我们保留自行决定暂停或终止您的账户和对火种服务的访问权限的权利，无论是否通知，如果我们确定您违反了本条款或从事了我们认为对火种、其他用户或第三方有害的行为。此类违规行为包括但不限于从事本条款第 7 条中描述的禁止活动。\n当我们出于调查或澄清目的暂停您的账户时，我们可能会要求您提供额外信息来解释您的行为。如果我们确定发生了违规行为，我们可能会永久终止您的账户且不予退款。在永久终止之前，我们可能会为您提供合理的机会来纠正违规行为，除非为保护火种或其他用户需要立即终止。\n如果您的账户被火种暂停或终止，您可以通过 support@help.example 联系我们请求额外信息或对决定提出上诉。但是，我们关于账户暂停和终止的决定由我们自行决定，我们没有义务恢复任何已终止的账户。"
                    )
                )
            ),
            TermsSection(
                title = "7. 禁止使用",
                content = "您可以根据本条款和所有适用的法律法规访问和使用火种服务。我们保留终止账户和阻止任何违反适用法律或本条款的用户访问火种服务的权利。您同意不使用火种服务，也不协助、鼓励或使他人将火种服务用于以下任何禁止目的：\n您不得将火种服务用于任何非法、违法、犯罪或欺诈活动。这包括但不限于端口扫描、发送垃圾邮件或任何形式或数量的未经请求的电子邮件、使用被盗信用卡或从事任何形式的金融欺诈或加密货币欺诈、身份盗窃、黑客攻击、网络钓鱼、数据抓取、数字盗版、侵犯知识产权、勒索、敲诈，或涉及出售赃物、管制物质或违禁物品的任何活动。\n您不得使用火种服务发动拒绝服务攻击、未经授权访问网络或计算机、干扰其他用户系统的运行，或分发恶意软件、病毒、蠕虫、木马或任何其他有害软件或程序。您不得破坏我们的网站或连接到火种服务的网络，绕过我们实施的安全措施，或干扰我们服务的正常运行。\n您不得以任何方式通过使用火种服务剥削儿童，包括但不限于创建、分发或持有任何涉及未成年人的音频、视频、摄影或数字内容。您不得使用火种服务威胁、跟踪、伤害或骚扰他人，或宣扬偏见或歧视。\n您不得收集或获取火种服务其他用户的个人信息，或在违反适用隐私法律的情况下收集任何个人的个人数据，而没有合法利益或同意。您不得使用火种服务向大量接收者传输大规模通信，或向您不认识或不认识您的个人分发内容。\n您不得对火种服务进行逆向工程、反编译、反汇编、修改、翻译或基于火种服务创建衍生作品，包括任何软件、应用程序、文件或文档。您不得复制、复制或将火种服务的任何部分整合到其他程序或产品中。未经我们事先书面许可，您不得使用机器人、蜘蛛或爬虫等自动化手段访问我们的网站或服务。\n您不得将火种服务用于任何军事目的，包括网络战、武器开发，或导弹或核武器、化学武器或生物武器的设计、制造或生产。您不得通过使用火种服务侵犯第三方的知识产权、隐私权或任何其他权利。\n为保护我们的服务器基础设施免受滥用，火种可能会对从事过度下载或其他破坏服务器并对其他用户产生负面影响的活动的用户实施速率限制。我们保留自行决定采取此类措施的权利，以确保所有客户的公平使用。\n我们保留自行决定随时拒绝服务、暂停账户或限制对火种服务的访问的权利。我们可能会立即实施此类暂停或限制，恕不另行通知或退款。我们没有义务对任何特定用户执行本条款，我们在某一情况下决定不执行本条款并不放弃我们在任何其他情况下执行这些条款的权利。如果您发现任何火种用户违反本条款，我们鼓励您通知我们，尽管我们保留自行决定采取适当行动的权利。"
            ),
            TermsSection(
                title = "8. 知识产权",
                content = "火种服务，包括火种软件、移动应用程序、网站和所有相关材料，受版权和其他知识产权法律保护，并由火种拥有。我们保留火种服务的所有权利、所有权和利益，包括所有版权、商标、服务标志、商业秘密和其他知识产权。\n我们授予您有限的、非排他性的、个人的、不可转让和不可再许可的许可，以根据本条款下载和使用火种软件的副本，以及访问和使用火种服务。您没有获得与火种服务有关的任何其他权利或许可。此许可在终止之前一直有效，如果您未能遵守本条款，它将自动终止。\n您不得采取任何可能损害、限制或以其他方式干扰我们对火种服务的所有权和权利的行动。您不得将自己表示为火种的代表或代理人，未经我们事先书面许可，您不得使用火种的名称、商标或品牌。除非明确另有说明，否则所有权利均由火种保留。",
            ),
            TermsSection(
                title = "9. 免责声明",
                content = "火种服务按\"现状\"和\"可用\"基础提供，不提供任何明示或暗示的保证。在适用法律允许的最大范围内，火种否认所有保证，包括但不限于对适销性、特定用途的适用性和不侵权的暗示保证。\n我们尽力维护火种服务的准确性和可靠性，但我们不保证服务将不间断、无错误、安全或不受病毒或其他有害组件的影响。我们不保证服务将满足您的特定要求，或任何错误或缺陷将被纠正。我们保留随时修改、暂停、撤回或禁用对火种服务或任何功能的访问的权利，恕不另行通知。\n我们的网站、产品和服务可能会因人为错误、技术故障、电信故障、软件问题或其他超出我们控制范围的因素而不时无法使用。对于因超出我们合理控制范围的情况导致的任何延迟或履行义务失败，我们不承担责任，包括但不限于不可抗力事件、自然灾害、劳资纠纷、政府或军事当局的行为、第三方服务提供商的故障或其他不可预见的情况。\n您承认使用火种服务的风险由您自行承担，您对因此类使用可能导致的任何后果承担全部责任。火种及其所有者、员工、代理人和关联方不对因您使用在火种服务注册的任何账户而产生的任何直接或间接损害承担责任。",
            ),
            TermsSection(
                title = "10. 责任限制",
                content = "在适用法律允许的最大范围内，火种及其高级职员、董事、员工、代理人、许可方和服务提供商不对因您使用或无法使用火种服务而引起或与之相关的任何间接、附带、特殊、后果性或惩罚性损害，或任何利润、收入、数据或使用的损失承担责任，无论基于保证、合同、侵权（包括过失）或任何其他法律理论，即使火种已被告知可能发生此类损害。\n在任何情况下，火种对因本条款引起或与您使用火种服务相关的所有索赔的总责任不得超过您在引起责任的事件之前的十二个月内实际向火种支付的金额。此责任限制不包括律师费或法院费用，这些费用应根据适用法律确定。\n某些司法管辖区不允许排除或限制某些保证或损害，因此上述某些限制和排除可能不适用于您。在此类司法管辖区，火种的责任应限制在法律允许的最大范围内。",
            ),
            TermsSection(
                title = "11. 赔偿",
                content = "您同意就您使用火种服务、您违反本条款、您侵犯任何第三方权利或您通过火种服务提交或传输的任何内容而引起或与之相关的任何索赔、责任、损害、损失、成本或费用（包括合理的律师费），对火种及其高级职员、董事、员工、代理人、许可方和服务提供商进行赔偿、辩护并使其免受损害。\n火种保留对您应赔偿的任何事项承担独家辩护和控制的权利，在这种情况下，您同意配合火种对此类索赔的辩护。未经火种事先书面同意，您不得和解任何索赔。",
            ),
            TermsSection(
                title = "12. 隐私和数据保护",
                content = "您对火种服务的使用受我们隐私政策的约束，该政策通过引用纳入本条款。请仔细查阅我们的隐私政策，以了解我们如何收集、使用、存储和保护您的个人信息，以及您关于数据的权利。\n我们致力于保护您的隐私并遵守适用的数据保护法律，包括马来西亚《个人数据保护法案 2010》（PDPA）及其修正案。我们不收集您的浏览历史、访问的网站、DNS 查询或您的互联网流量内容。但是，我们确实会收集隐私政策中描述的某些信息，包括连接日志（时间戳和服务器位置）、流量使用数据以及提供服务所需的账户信息。\n如果您对我们如何处理您的个人信息有任何疑问或担忧，请参阅我们的隐私政策或通过 support@help.example 联系我们。",
            ),
            TermsSection(
                title = "13. 年龄限制和家长同意",
                content = "我们不会在未经适当同意的情况下故意收集 18 岁以下个人的个人信息。如果您未满 18 岁，未经首先获得家长或监护人批准，您不得向我们提供任何个人信息。如果我们发现在未经适当同意的情况下无意中收集了未成年人的个人信息，我们将采取措施尽快删除此类信息。\n认为其子女在未经同意的情况下向火种提供了个人信息的家长和监护人应立即通过 support@help.example 联系我们，以便我们可以删除信息，并在适当情况下终止该儿童的账户。",
            ),
            TermsSection(
                title = "14. 第三方服务和链接",
                content = "火种服务可能包含指向火种不拥有或控制的第三方网站、服务或资源的链接。我们提供这些链接是为了您的方便，但我们不认可或对任何第三方网站或服务的内容、隐私政策或做法承担任何责任。\n当您通过火种上的链接访问第三方网站或服务时，您自行承担风险。我们鼓励您查阅您访问的任何第三方网站或服务的服务条款和隐私政策。火种不对因您与第三方网站或服务的互动而产生的任何损害或损害承担责任。",
            ),
            TermsSection(
                title = "15. 争议解决和仲裁",
                content = "如果您对火种服务有任何争议或投诉，我们鼓励您首先通过 support@help.example 联系我们，尝试以非正式方式解决问题。我们致力于与您合作，找到公平合理的解决方案。\n如果我们无法通过非正式方式解决您的争议,您同意因本条款引起或与您使用火种服务相关的任何法律诉讼或程序应受马来西亚法律管辖，而不考虑其法律冲突规定。您同意服从位于马来西亚的法院的专属管辖权，以解决任何此类争议。",
            ),
            TermsSection(
                title = "16. 适用法律和管辖权",
                content = "本条款应受马来西亚法律管辖并根据其解释,而不考虑任何法律冲突原则。因本条款引起或与您使用火种服务相关的任何法律诉讼或程序应仅在马来西亚法院提起,您同意此类法院的属人管辖权。\n如果有管辖权的法院认定本条款的任何条款无效、非法或不可执行,则应将该条款修改至使其有效和可执行所需的最小程度,或者如果此类修改不可能,则应将该条款从本条款中删除。任何条款的无效或不可执行不应影响本条款任何其他条款的有效性或可执行性。",
            ),
            TermsSection(
                title = "17. 服务条款的变更",
                content = "我们保留随时修改或更新本服务条款的权利,恕不另行通知。当我们进行更改时,我们将在我们的网站和应用程序上发布更新的条款,并更新本文件顶部的\"生效日期\"。\n您在对本条款进行任何更改后继续使用火种服务即构成您对修订后条款的接受。如果您不同意修改后的条款,您必须停止使用火种服务,并可以按照第 6 条中的描述删除您的账户。我们建议您定期查阅本条款,以了解任何更新。",
            ),
            TermsSection(
                title = "18. 完整协议",
                content = "本服务条款连同我们的隐私政策以及火种发布的任何其他法律通知或政策,构成您与火种之间关于您使用火种服务的完整协议。本条款取代与此处主题相关的任何先前的协议、理解或陈述,无论是书面还是口头的。\n放弃本条款的任何条款不应被视为对该条款或任何其他条款的进一步或持续放弃,火种未能主张本条款下的任何权利或条款不构成对该权利或条款的放弃。",
            ),
            TermsSection(
                title = "19. 联系信息",
                content = "如果您对本服务条款或火种服务的任何方面有任何疑问、担忧或投诉,请通过以下方式联系我们:\n电子邮箱: support@help.example\n公司: Example Holdings Ltd.\n注册地: 马来西亚\n我们重视您的反馈,并致力于及时解决您的询问。",
            )
        )
    }

    /**
     * Starts at 0, which is the first section ("1. Acceptance of Terms" or "1. 接受条款"), so a fresh
     * view model shows the top of the document. The mutable flow is private, so setSelectedIndex
     * is the only way to change the selection. StateFlow keeps only the latest value and does not
     * emit when the new value equals the current one. Selecting the already-selected index
     * therefore produces no new emission to collectors.
     */
    private val _selectedTocIndex = MutableStateFlow(0)
    /**
     * Read-only view for observers, created by asStateFlow over the same underlying flow, so it
     * always reflects the latest write. Outside code cannot set a value through this type. A
     * collector that starts late receives the current index at once, not a history of earlier
     * selections. Reading value gives the same number synchronously.
     */
    val selectedTocIndex: StateFlow<Int> = _selectedTocIndex.asStateFlow()

    /**
     * Stores the index as given, with no range check against either list. With 19 sections, the
     * positions that exist are 0 through 18. A negative value, or one such as 19, is still stored
     * and emitted unchanged, so any code that indexes a list with it has to bound it itself.
     * Positions are zero-based while printed titles start at 1: selecting "6. Account Termination
     * and Deletion" means passing 5, and its subsections 6.1 to 6.4 are not separate positions in
     * the list.
     */
    fun setSelectedIndex(index: Int) {
        // Writing value replaces the current state immediately. Collectors waiting on the flow
        // resume with the new index. Because StateFlow conflates, several writes that arrive
        // before a slow collector runs may reach it only as the last one. For example, writing 2,
        // then 3, then 4 in quick succession can be seen as just 4.
        _selectedTocIndex.value = index
    }

    /**
     * Chooses the list by exact, case-sensitive string equality. Only "en" returns the English
     * sections; every other input, including "EN", "en-US" or "zh", returns the Chinese sections.
     * A caller that passes a full language tag instead of a bare lowercase language code therefore
     * gets Chinese text. The returned object is the shared companion list itself, not a copy, so
     * repeated calls with the same locale return the same instance.
     */
    fun getTerms(locale: String): List<TermsSection> {
        // The selected index is not reset when the caller switches locale; the same number is
        // simply used against the other list. This keeps the reader on the matching section as
        // long as both lists are parallel. For example, index 6 is "7. Prohibited Uses" in English
        // and "7. 禁止使用" in Chinese, and index 18 is the contact section in both.
        return if (locale == "en") enTerms else cnTerms
    }
}
